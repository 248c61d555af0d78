package unnamed;

public class SiegeFight extends TimeWindow
{
  public SiegeFight()
  {
    // Passes 1 to the TimeWindow constructor and adds no behaviour.
    super((byte)1);
  }
}
