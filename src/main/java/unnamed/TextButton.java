package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextButton extends Widget{
	
	/**
	 * Chooses the text and fill colors in the paint methods; buttons start focused.
	 */
	public boolean focused = true;
	
	  
	/**
	 * Height is font height plus 4 and width is text width plus 24, so a 40-px text gives a
	 * 64-px wide button.
	 */
	public TextButton(String text, Font font)
	  {
		this.text = text;
		this.font = font;
	    int textWidth = font.stringWidth(text);
	    this.height = (this.font.getHeight() + 4);
	    this.width = (10 + textWidth + 10 + 4);
	  }
	  
	  /**
	   * Replaces the constructor's width with a tighter one, text width plus 8, so a 40-px text
	   * gives 48.
	   */
	  public static TextButton create(String text, Font font)
	  {
	    int textWidth = font.stringWidth(text);
	    TextButton button = new TextButton(text, font);
	    button.width = (textWidth + 2 + 2 + 4);
	    return button;
	  }
	  
	  public TextButton(String text, Font font, int buttonWidth)
	  {
	    this(text, font);
	    this.width = buttonWidth;
	  }

	  public void paintContent(Graphics g) {
	  }
	
	
	public final void paintBackground(Graphics g){
		if (font != null)
			g.setFont(font);
	
	    g.setColor(0xd5d5d5);
	    g.fillRect(this.x, y, this.width, this.height);
	    
	    if (focused)
	    	g.setColor(0x3f760a);
	    else
	    	g.setColor(0x607b8b);
	    
	    ListHelper.drawCenteredString(g, text, x + (width >> 1), y + (height >> 1));
	}
	  
	  public final void paintHighlight(Graphics g) {
		
		if (font != null)
			g.setFont(font);
	    if(focused)
		    g.setColor(0x3f760a);
		else
			g.setColor(0x969696);
	    g.fillRect(this.x, y, this.width, this.height);
	    
	    if (focused)
	    	g.setColor(0xffffff);
		else
			g.setColor(0x607b8b);
	    ListHelper.drawCenteredString(g, text, x + (width >> 1), y + (height >> 1));
	  }

	   public final void paintFill(Graphics g, int index)
	  {
	  }
}
