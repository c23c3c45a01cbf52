/*
 * Holds a title, a text and an index, and the index starts at -1.
 */
package unnamed;

final class SlotItem
{

    SlotItem(GameScreen gamescreen)
    {
        index = -1;
    }

    String title;
    String text;
    int index;
}
