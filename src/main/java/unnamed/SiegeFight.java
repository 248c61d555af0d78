package unnamed;

public class SiegeFight extends BaseFight
{
  public SiegeFight()
  {
    // Passes 1 to the BaseFight constructor and adds no behaviour.
    super((byte)1);
  }
}
