/*
 * Paints a horizontal etched line: a darker stroke at y=1 over a brighter one at y=2, with height
 * held at 4 pixels.
 */
package zaltevo.v0830api00.sam.util;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Used to visually separate groups of components.
 */
public class EtchedSeparator extends JComponent
{
  public EtchedSeparator()
  {
    super();

    setMinimumSize(new Dimension(15, 4));
    setMaximumSize(new Dimension(32767, 4));
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();

    // Both shades derive from the background color, so the etch follows any background set.
    g.setColor(getBackground().darker());
    g.drawLine(1, 1, size.width - 2, 1);
    g.setColor(getBackground().brighter());
    g.drawLine(1, 2, size.width - 2, 2);
  }
}
