/*
 * Shows a ten-bar volume meter that the left and right keys move between 0 and 10. Save writes
 * level*10 to the canvas's sound player and returns to the canvas; Back returns without saving.
 * The starting level is the player's volume divided by 10, or 5 when there is no player.
 */
package JaldeNo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class SoundIndicator extends Canvas implements CommandListener {
  /**
   * Computed once in the constructor: barWidth is a twelfth of the canvas width and barHeight a
   * tenth of its height.
   */
  public int canvasWidth, canvasHeight, barWidth, barHeight;
  public int volumeLevel = 0;
  public Command saveCommand = new Command(I18NSupport.getMessage("Save"), Command.OK, 0),
                  backCommand = new Command(I18NSupport.getMessage("Back"), Command.BACK, 0);
  public JQuranCanvas canvas;
  
  public SoundIndicator(JQuranCanvas canvas){
    setTitle(I18NSupport.getMessage("Quran.audio"));
    this.canvas = canvas;
    addCommand(saveCommand);
    addCommand(backCommand);
    setCommandListener(this);
    
    initLayout();
  }

	public void paint(Graphics g){
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, canvasWidth, canvasHeight);

    int lineHeight, x, y, height;
    g.setColor(0, 0, 0); // draw bars contour
    lineHeight = barHeight;
    x = 0; y = canvasHeight - barHeight; height = barHeight;
    
    // Bars are bottom-aligned, each one barHeight taller and barWidth plus 2 px further right than
    // the last. For example, with a height of 200, bar 0 is 20 px tall at y=180 and bar 9 is 200
    // px tall at y=0.
    for (int i = 0; i < 10; i++) {
      g.drawRect(x + 2 * (i + 1), y, barWidth, height);
      y -= lineHeight;
      x += barWidth;
      height += lineHeight;
    }

    g.setColor(0, 0, 255); // draw bars' inner
    x = 0; y = canvasHeight - barHeight; height = barHeight;
    // Fills the first volumeLevel bars, inset 1 px inside their outlines.
    for (int i = 0; i < volumeLevel; i++) {
      g.fillRect(x + 2 * (i + 1) + 1, y + 1, barWidth - 1, height - 1);
      y -= lineHeight;
      x += barWidth;
      height += lineHeight;
    }
	}

  public void commandAction(Command c, Displayable d) {
    if (c == backCommand) {
      returnToCanvas();
      return;
    }

    if (c == saveCommand) {
      saveVolume();
      returnToCanvas();
      return;
    }
  }

  public void keyPressed(int keyCode) {
    int action = getGameAction(keyCode);
    if (action == LEFT) { /*Decrease volume level */
      volumeLevel = (volumeLevel == 0) ? volumeLevel : --volumeLevel;
    } else if (action == RIGHT) { /*Increase volume level */
      volumeLevel = (volumeLevel == 10) ? volumeLevel : ++volumeLevel;
    }
    repaint();
  }

  private void returnToCanvas() {
    canvas.m_OwnerMidlet.getDisplay().setCurrent(canvas);
  }

  private void initLayout(){
    loadVolume();
    canvasWidth = getWidth();
    canvasHeight = getHeight();
    barWidth = canvasWidth / 12;
    barHeight = canvasHeight / 10;
  }

  private void loadVolume(){
    if (canvas.soundPlayer != null) {
      // For example, a player volume of 73 gives level 7, and saving then writes 70, since integer
      // division drops the remainder.
      volumeLevel = canvas.soundPlayer.GetPlayVolume() / 10;
    } else {
      volumeLevel = 5;
    }
  }

  private void saveVolume(){
    if (canvas.soundPlayer != null) {
      canvas.soundPlayer.SetPlayVolume(volumeLevel * 10);
    }
  }
}
