package unnamed;

public class SelectionList2 extends FilterAdapter{
	public SelectionList2(int[] teams, String[] cities, int[] citiesId){
		super(cities, citiesId, LanguageStrings.getString((short) 810)); 
		// A null or empty teams array falls back to getAllIndices() as the selection.
		if(teams != null && teams.length > 0)
			setSelection(teams, true);
		else
			setSelection(getAllIndices(), true);
	}
}
