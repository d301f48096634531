/*
 * Receives the item that was acted on and its selected index.
 */
package unnamed;

public abstract interface SelectionListener
{
  public abstract void onAction(Object source, int index);
}
