/*
 * Parses a text sprite description resource into Animation objects in one pass. IMAGE lines create
 * ImageHolder entries, and a MODULES block cuts SpriteFrame regions out of those images. FRAME
 * blocks then combine modules into SpriteSets, and ANIM blocks sequence frames into Animations.
 * Each stage looks up the previous stage by id in a local Hashtable, so the sections must appear
 * in that order in the file. readLine supplies comment-stripped, trimmed lines, and split breaks
 * them into space-separated fields. The result is left in the public animations array, in the
 * order the ANIM blocks appear.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public final class AnimationLoader
{

    /**
     * Each outer line is tested for IMAGE, MODULES, FRAME and ANIM in that order. A block keyword
     * hands control to an inner loop that consumes lines until one containing "}". Lines matching
     * none of these are skipped. Because the finally block publishes whatever was collected,
     * animations is replaced even when parsing stops early with an exception.
     */
    public final void load(String path)
    {
        InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(path));
        Hashtable images = new Hashtable();
        Hashtable modules = new Hashtable();
        Hashtable frames = new Hashtable();
        Vector animationList = new Vector();
        try
        {
            String line;
nextLine:
            while((line = readLine(reader)) != null)
            {
                if(line.indexOf("IMAGE 0x") != -1)
                {
                    String parts[] = split(line, " ");
                    // The id is parsed as hexadecimal from index 3 of the second field and stored
                    // as an Integer key, which module lines later look up through their fourth
                    // field.
                    int imageId = Integer.parseInt(parts[1].substring(3), 16);
                    String file = parts[2];
                    int end = file.indexOf(".png");
                    int start;
                    // drop the directory part before the last backslash
                    for(start = end; start > 0; start--)
                    {
                        if(file.charAt(start) != '\\')
                            continue;
                        start++;
                        break;
                    }

                    // end + 4 keeps the ".png" suffix. For example, a path ending in
                    // "\sprites\hero.png" yields "hero.png". When no backslash is found, start
                    // stops at 0 and everything up to the extension is kept.
                    String fileName = file.substring(start, end + 4);
                    // The colour is the fifth field, read as hexadecimal after its first two
                    // characters.
                    int color = Integer.parseInt(parts[4].substring(2), 16);
                    ImageHolder image = new ImageHolder(imageId, fileName, color);
                    images.put(new Integer(imageId), image);
                    continue;
                }
                // Lines inside the block that are neither module entries nor "}" are read and
                // ignored. If the file ends inside the block, readLine returns null and the
                // resulting NullPointerException ends parsing through the catch.
                if(line.indexOf("MODULES") != -1)
                {
                    while(true)
                    {
                        String moduleLine;
                        if((moduleLine = readLine(reader)).indexOf("MD 0x1") != -1)
                        {
                            String parts[] = split(moduleLine, " ");
                            String moduleId = parts[1];
                            // split keeps empty fields for doubled spaces, so these fixed
                            // positions assume single-space separation. The module id stays a
                            // string, while the image id and region are decimal.
                            int imageId = Integer.parseInt(parts[3]);
                            int x = Integer.parseInt(parts[4]);
                            int y = Integer.parseInt(parts[5]);
                            int width = Integer.parseInt(parts[6]);
                            int height = Integer.parseInt(parts[7]);
                            // An image id not in the table passes null as the image.
                            modules.put(moduleId, new SpriteFrame(null, (ImageHolder)images.get(new Integer(imageId)), x, y, width, height));
                            continue;
                        }
                        if(moduleLine.indexOf("}") != -1)
                        {
                            // Clearing here means images listed before one MODULES block are not
                            // visible to a later MODULES block.
                            images.clear();
                            continue nextLine;
                        }
                    }
                }
                if(line.indexOf("FRAME") != -1)
                {
                    String frameId = null;
                    Vector frameParts = new Vector();
                    while(true)
                    {
                        String frameLine;
                        // The frame id is the whole trimmed line, so it only matches the key an AF
                        // line looks up when that line holds nothing but the id. This test runs
                        // before the FM test, so any line containing "0x2" is taken as the id.
                        if((frameLine = readLine(reader)).indexOf("0x2") != -1)
                        {
                            frameId = frameLine;
                            continue;
                        }
                        if(frameLine.indexOf("FM 0x1") != -1)
                        {
                            String parts[] = split(frameLine, " ");
                            String moduleId = parts[1];
                            int offsetX = Integer.parseInt(parts[2]);
                            int offsetY = Integer.parseInt(parts[3]);
                            // Transform tokens after the two offsets are OR'd into a bitmask:
                            // FLIP_X is 1, FLIP_Y is 2, ROT_90 is 4. For example, "FLIP_X ROT_90"
                            // gives 5.
                            int flags = 0;
                            for(int j = 4; j < parts.length; j++)
                            {
                                if(parts[j].indexOf("FLIP_X") != -1)
                                {
                                    flags |= 1;
                                    continue;
                                }
                                if(parts[j].indexOf("FLIP_Y") != -1)
                                {
                                    flags |= 2;
                                    continue;
                                }
                                if(parts[j].indexOf("ROT_90") != -1)
                                    flags |= 4;
                            }

                            frameParts.addElement(new TransformedSprite((SpriteFrame)modules.get(moduleId), offsetX, offsetY, flags));
                            continue;
                        }
                        if(frameLine.indexOf("}") != -1)
                        {
                            TransformedSprite sprites[];
                            // Fills the array back to front from the Vector, keeping insertion
                            // order; an empty block yields a zero-length array.
                            int index = (sprites = new TransformedSprite[frameParts.size()]).length;
                            while(--index >= 0)
                                sprites[index] = (TransformedSprite)frameParts.elementAt(index);
                            // If no id line came before the "}", frameId is still null and
                            // Hashtable.put throws, which ends the parse through the catch.
                            frames.put(frameId, new SpriteSet(null, sprites));
                            continue nextLine;
                        }
                    }
                }
                if(line.indexOf("ANIM") != -1)
                {
                    Vector animFrames = new Vector();
                    while(true)
                    {
                        String animLine;
                        // The animation's own id line, which contains "0x3", is skipped. An
                        // animation is identified only by its position in animations.
                        if((animLine = readLine(reader)).indexOf("0x3") == -1)
                        {
                            if(animLine.indexOf("AF 0x2") != -1)
                            {
                                String parts[] = split(animLine, " ");
                                String frameId = parts[1];
                                int duration = Integer.parseInt(parts[2]);
                                int offsetX = Integer.parseInt(parts[3]);
                                int offsetY = Integer.parseInt(parts[4]);
                                int flags = 0;
                                // Flags start at the sixth field here, after the frame id,
                                // duration and two offsets.
                                for(int j = 5; j < parts.length; j++)
                                {
                                    if(parts[j].indexOf("FLIP_X") != -1)
                                    {
                                        flags |= 1;
                                        continue;
                                    }
                                    if(parts[j].indexOf("FLIP_Y") != -1)
                                    {
                                        flags |= 2;
                                        continue;
                                    }
                                    if(parts[j].indexOf("ROT_90") != -1)
                                        flags |= 4;
                                }

                                animFrames.addElement(new AnimFrame((SpriteSet)frames.get(frameId), duration, offsetX, offsetY, flags));
                                continue;
                            }
                            if(animLine.indexOf("}") != -1)
                            {
                                AnimFrame sequence[];
                                int index = (sequence = new AnimFrame[animFrames.size()]).length;
                                while(--index >= 0)
                                    sequence[index] = (AnimFrame)animFrames.elementAt(index);
                                animationList.addElement(new Animation(null, sequence));
                                // break leaves only the inner loop; the outer loop then reads the
                                // next line.
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Any read or parse failure is printed and stops parsing, but the finally block still
            // runs and publishes the animations built so far.
            exception.printStackTrace();
            return;
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            // The id tables are only needed while parsing.
            modules.clear();
            frames.clear();
            // animations is rebuilt from the list on every exit path, so after a failed load it
            // holds only the complete ANIM blocks read before the error.
            int count = animationList.size();
            animations = new Animation[count];
            for(int i = 0; i < count; i++)
                animations[i] = (Animation)animationList.elementAt(i);

            animationList.removeAllElements();
        }
    }

    // Reads one line, dropping carriage returns and comments and turning tabs into spaces.
    private static String readLine(InputStreamReader reader)
        throws IOException
    {
        // Returns null only when the stream is already at its end. Otherwise it reads up to '\n'
        // (10) and returns the trimmed text, which may be empty.
        int c;
        if((c = reader.read()) == -1)
            return null;
        StringBuffer buffer = new StringBuffer();
        // Character codes: 47 is '/', 42 '*', 13 CR, 9 tab, 32 space.
        for(; c != -1 && c != 10; c = reader.read())
        {
            if(c == 47)
            {
                int next;
                // A lone '/' at the end of a line is kept. The terminator read here ends the line;
                // when it is a CR, the following LF is left unread and comes back as an empty line
                // on the next call.
                if((next = reader.read()) == -1 || next == 10 || next == 13)
                {
                    buffer.append((char)c);
                    break;
                }
                if(next == 47)
                {
                    // line comment: skip the rest of the line
                    for(int skipped = reader.read(); skipped != -1 && skipped != 10 && skipped != 13; skipped = reader.read());
                    // The terminator was consumed by the skip loop, with the same effect for a CR
                    // as above.
                    break;
                }
                if(next == 42)
                {
                    // block comment: skip up to "*/" or the end of the line
                    int skipped = reader.read();
                    while(skipped != -1 && skipped != 10 && skipped != 13 && ((skipped = reader.read()) != 42
                            || (skipped = reader.read()) != -1 && skipped != 10 && skipped != 13 && skipped != 47));
                } else
                {
                    // Any other character after '/' is appended as is, without the CR or tab
                    // handling applied to ordinary characters.
                    buffer.append((char)c).append((char)next);
                }
            } else
            if(c != 13)
            {
                if(c == 9)
                    c = 32;
                buffer.append((char)c);
            }
        }

        // Trimming removes the leading and trailing spaces produced from tabs, so callers' field
        // positions start at the first token.
        return buffer.toString().trim();
    }

    /**
     * Cuts text at each occurrence of separator, left to right. Adjacent separators give empty
     * fields, so split("a  b", " ") yields "a", "", "b". Text without the separator yields a
     * single element holding the whole text.
     */
    private static String[] split(String text, String separator)
    {
        Vector vector = new Vector();
        int i;
        for(i = text.indexOf(separator); i >= 0; i = (text = text.substring(i + separator.length())).indexOf(separator))
            vector.addElement(text.substring(0, i));

        vector.addElement(text);
        String parts[] = new String[vector.size()];
        if(vector.size() > 0)
        {
            for(i = 0; i < vector.size(); i++)
                parts[i] = (String)vector.elementAt(i);

        }
        return parts;
    }

    /**
     * Null until load runs; afterwards it holds one Animation per completed ANIM block, in file
     * order.
     */
    public Animation animations[];
}
