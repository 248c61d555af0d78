/*
 * Holds app-wide settings in one lazily created instance: a keyword and a history of distinct
 * keywords, title and app credential strings, six flags and a level. A new instance starts with
 * empty strings, an empty history, every flag true and level 0. isIncomplete and isComplete test
 * different fields.
 */
package unnamed;

import java.util.ArrayList;

public class SettingsHolder{

	private String keyword;
	private ArrayList history;
	private String title;
	private String appId;
	private String appSecret;
	private boolean enabled;
	private boolean visible;
	private boolean shown;
	private boolean active;
	private boolean locked;
	private boolean dismissable;
	private int level;
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static SettingsHolder instance;

	private SettingsHolder() {
		history = new ArrayList();
		this.keyword = "";
		title = "";
		appId = "";
		appSecret = "";
		enabled = true;
		visible = true;
		shown = true;
		active = true;
		locked = true;
		dismissable = true;
		level = 0;
	}

    public static SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
    
    public void setLevel(int level){
    	this.level = level;
    }
        
    /**
     * Moves a repeated keyword to the end of the history. For example, [a, b] becomes [b, a] after
     * setKeyword("a"). An empty keyword is still stored as the current keyword but is never added
     * to the history, while a null keyword is added.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if(history.contains(keyword)){
        	history.remove(keyword);
        }
        if(!("".equals(keyword))){
        	history.add(keyword);
        }
    }

    /**
     * Replaces the list reference itself; with null, a later setKeyword throws
     * NullPointerException at contains.
     */
    public void setHistory(ArrayList history){
    	this.history = history;
    }
    
    public ArrayList getHistory(){
    	return history;
    }
    
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }
    
    
    public String getKeyword(){
    	return keyword;
    }


    public void setTitle(String s){
    	this.title = s;
    }

    public void setDismissable(boolean b) {
    	this.dismissable = b;
    }
    
    public void setAppId(String s){
    	this.appId = s;
    }
    
    public void setVisible(boolean b) {
    	this.visible = b;
    	
    }
		
    public boolean isDismissable() {
    	return dismissable;
    }
    
    public int getLevel(){
    	return level;
    }

    public void setAppSecret(String s) {
    	this.appSecret = s;
    }

    public void setActive(boolean b) {
    	this.active = b;
    }

    public void setShown(boolean b){
    	this.shown = b;
    }

    public boolean isEnabled() {
    	return enabled;
    }

    public String getTitle() {
    	return title;
    }

    public boolean isVisible() {
    	return visible;
    }

    public boolean isActive() {
    	return active;
    }

    public String getAppId() {
    	return appId;
    }

    public String getAppSecret() {
    	return appSecret;
    }
    
    public boolean isShown(){
    	return shown;
    }
    

    
    public void setLocked(boolean b) {
		this.locked = b;
	}
	
    public boolean isLocked() {
    	return locked;
    }
    
    
    /**
     * True when the keyword, the title or the history is null or empty. A fresh instance is
     * incomplete, because its keyword is "".
     */
    public boolean isIncomplete(){
    	if(this.keyword == null || this.keyword.equals("")){
    		return true;
    	}
    	if(this.title == null || this.title.equals("")){
    		return true;
    	}
    	if(this.history == null || this.history.size() == 0){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Checks appId, appSecret and history rather than the fields isIncomplete checks, so the two
     * methods can both be true or both be false at once.
     */
    public boolean isComplete(){
    	if(null == this.appId || "".equals(this.appId)){
    		return false;
    	}
    	if(null == this.appSecret || "".equals(this.appSecret)){
    		return false;
    	}
    	if(null == this.history || this.history.size() == 0){
    		return false;
    	}
    	return true;
    }
    
}
