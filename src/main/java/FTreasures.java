import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet of the treasure hunting game.
 */

public class FTreasures extends MIDlet implements CommandListener {
  // The Display for this MIDlet.
  // Uses a call to method Display.getDisplay().
  Display display = Display.getDisplay(this);

  // Command objects representing main menu options
  Command continueCommand; // continue game
  Command newGameCommand;   // new Game
  Command settingsCommand; // settings page
  Command highScoreCommand; // high score page
  Command helpCommand; // help page
  Command aboutCommand; // about page
  Command quitCommand; // exit the program
  Command backCommand; // go back to previous page
  Command submitCommand; // submit high score
  Command exitCommand; // exit application
  Command quitGameCommand; // quit game

  // ************ Canvas ***************************************
  TreasureCanvas gameCanvas; // main canvas

  // ************ forms ***************************************
  Form	helpForm;
  Form	aboutForm;
  Form	highScoresForm;
  Form nameForm;
  Form settingsForm;

  // ********** form items *******************************
  ChoiceGroup soundChoice;
  TextField nameField;

  boolean initialized = false;
  // *** Texts for Help ***
  String helpText = "\u4f60\u7684\u4efb\u52d9\u662f\u8981\u5c0b\u627e\u5730\u4e0b\u5bf6\u85cf\uff0c\u4f46\u4efb\u52d9\u975e\u5e38\u8271\u5de8\uff0c\u4f60\u4e0d\u55ae\u8981\u9762\u5c0d\u9ed1\u6697\u7684\u5730\u5e95\uff0c\u9084\u8981\u9762\u5c0d\u6050\u6016\u7684\u5730\u7344\u4e4b\u706b\uff01\u5207\u52ff\u8b93\u5b83\u8d70\u8fd1\uff01" +
                     "\n\n" +
                     "\u7576\u904a\u6232\u958b\u59cb\u6642\uff0c\u904a\u6232\u756b\u9762\u4e0a\u6703\u986f\u793a\u9019\u4e00\u56de\u5408\u9700\u8981\u5c0b\u627e\u591a\u5c11\u50f9\u503c\u7684\u5bf6\u85cf\u3002\u9806\u5229\u5b8c\u6210\u4fbf\u904e\u95dc\u3002" +
                     "\n\n" +
                     "\u6309\u5411\u4e0b\u7684\u65b9\u5411\u9375\u53bb\u6398\u8173\u4e0b\u6d1e\uff0c\u5de6\u6216\u53f3\u8996\u4e4e\u4f60\u9762\u5411\u7684\u4f4d\u7f6e\u3002\u5047\u4f7f\u4f60\u8981\u6398\u4e00\u500b\u524d\u9762\u7684\u6d1e\uff0c\u6309\u5411\u4e0b\u7684\u65b9\u5411\u9375\u4fbf\u53ef\u3002" + 
                     "\n\n" +
                     "\u7576\u706b\u8e2b\u8457\u4f60\u6642\uff0c\u4f60\u7684\u6c34\u4efd\u6307\u6578\u6703\u5927\u91cf\u6e1b\u4f4e\uff0c\u800c\u5207\u8a18\u5728\u5c0b\u5bf6\u4e4b\u540c\u6642\uff0c\u7559\u610f\u8457\u4f60\u7684\u6c34\u4efd\u6307\u6578(\u756b\u9762\u5de6\u4e0a\u89d2)\uff0c\u5728\u9069\u7576\u6642\u4fbf\u8981\u627e\u6c34\u4efd\u7bb1(H2O)\u4f86\u7dad\u6301\u751f\u547d\u3002" +
                     "\n\n" +
                     "\u60a8\u4ea6\u53ef\u884c\u7528\u6578\u5b57\u9375\u64cd\u63a7\u904a\u6232\u3002\u63094\u5411\u5de6\uff0c6\u5411\u53f3\uff0c8\u53bb\u6398\u8173\u4e0b\u6d1e\uff0c\u53ca5\u6398\u4e00\u500b\u524d\u9762\u7684\u6d1e\u3002";
  // *** About text ***
  String aboutText = "\u904a\u6232\u540d\u7a31:\n" +
                     "Devil Fisherman\n" +
                     "\n" +
                     "\u767c\u5c55\u5546:\n" +
                     "Sample Studio\n" +
                     "\n" +
                     "\u7248\u672c:\n" +
                     "1.0\n" +
                     "\n" + 
                     "\u7248\u6b0a:\n" +
                     "Sample Studio 2002";

  public void startApp() {

    // startApp runs again when the MIDlet resumes after pauseApp, so everything is built only
    // once; rebuilding would replace the canvas and lose the running game.
    if (!initialized) {
      // Create canvas.
      gameCanvas = new TreasureCanvas(this);

      // Set up game commands
  	    continueCommand = new Command("繼續", Command.SCREEN, 2);
      // Lower priority numbers come first in the menu, so continue (2) is listed ahead of new game
      // (3).
      newGameCommand = new Command("新遊戲", Command.SCREEN, 3);
      settingsCommand = new Command("設定", Command.SCREEN, 4);
      highScoreCommand = new Command("最高得分", Command.SCREEN, 5);
      helpCommand = new Command("說明", Command.SCREEN, 6);
      aboutCommand = new Command("關於", Command.SCREEN, 7);
      // quitCommand and quitGameCommand share a label and type but are separate objects;
      // commandAction compares by identity, so only quitCommand exits while quitGameCommand
      // returns to the title.
      quitCommand = new Command("退出", Command.BACK, 1);
      exitCommand = new Command("退出", Command.SCREEN, 8);
      backCommand = new Command("返回", Command.BACK, 1);
      submitCommand = new Command("提交", Command.SCREEN, 1);
      quitGameCommand = new Command("退出", Command.BACK, 1);
      
      // Attach commands to canvas.
      gameCanvas.addCommand(newGameCommand);
      // continueCommand and quitGameCommand are left off the menu here; they are added when a new
      // game starts and removed again in resetMenuCommands.
      gameCanvas.addCommand(highScoreCommand);
      gameCanvas.addCommand(helpCommand);
      gameCanvas.addCommand(aboutCommand);
      gameCanvas.addCommand(settingsCommand);
      gameCanvas.addCommand(quitCommand);
      gameCanvas.addCommand(exitCommand);
      gameCanvas.setCommandListener(this);

      // construct help page
      helpForm = new Form("說明");
      helpForm.addCommand(backCommand);
      helpForm.setCommandListener(this);

      // construct about page
      aboutForm = new Form("關於");
      aboutForm.addCommand(backCommand);
      aboutForm.setCommandListener(this);

      // Must come after backCommand is created, because the high score form attaches it.
      buildHighScores();

      // construct name input form for new high scores
      nameForm = new Form("最高得分");
      // Names are limited to six characters, and constraint 0 allows any input.
      nameField = new TextField("請輸入名字:","",6,0);
      nameForm.append(nameField);
      nameForm.addCommand(backCommand);
      nameForm.addCommand(submitCommand);
      nameForm.setCommandListener(this);
     
      // construct settings page
      settingsForm = new Form("設定");
      soundChoice = new ChoiceGroup("音效設定:", ChoiceGroup.EXCLUSIVE);
      soundChoice.append("開",null);
      soundChoice.append("關",null);
      // Index 0 must stay the first option appended, because commandAction treats index 0 as sound
      // on.
      soundChoice.setSelectedIndex(0, true);
      settingsForm.append(soundChoice);
      settingsForm.addCommand(backCommand);
      settingsForm.setCommandListener(this);

      // Set only after every screen and command exists, so a later startApp just shows the canvas.
      initialized = true;
    }
    // Show start page
    display.setCurrent(gameCanvas);
  }

  // Show name input form.
  public void showNameForm() {
    display.setCurrent(nameForm);
  }

   /**
    * Build high score form from elements in scores array
    */
   private void buildHighScores() {
     // construct high score page
     highScoresForm = new Form("最高得分");
      // add back command
      highScoresForm.addCommand(backCommand);
      // listen for commands
      highScoresForm.setCommandListener(this);

      // Build string of high scores
      for (int i = 0; i < 5; i++) {
        // Reads entries 0 to 4 of both static arrays on TreasureCanvas, so each must hold at least
        // five entries; ranks are shown as 1 to 5.
        highScoresForm.append("第" + (i+1) + "名:" + TreasureCanvas.playerNames[i]);
        highScoresForm.append("\n第 " + TreasureCanvas.scores[i] + " 關\n\n");
      }
   }

  /**
   * Replace quit game command with quit command and remove continue command.
   */
   public void resetMenuCommands() {
     // remove quit game command
     gameCanvas.removeCommand(quitGameCommand);
     // add quit command
     gameCanvas.addCommand(quitCommand);
     // remove continue command
     gameCanvas.removeCommand(continueCommand);
   }

   /**
   * Refresh high score page.
   */
   public void refreshHighScores() {
      // rebuild high score page
      buildHighScores();
      // Show high score page
      display.setCurrent(highScoresForm);
   }
   
   /**
    * Respond to commands
    */
   public void commandAction(Command c, Displayable s) {
      if (c == submitCommand) {
        // Repainting is paused before the score is recorded and stays paused until a later
        // continue or back resumes it.
        gameCanvas.pauseRepainter();
        gameCanvas.recordScore(nameField.getString());
        // show main menu
        TreasureCanvas.gameState = TreasureCanvas.STAGE_FINALCLEAR;
        display.setCurrent(gameCanvas);
      } else if (c == continueCommand) {
        gameCanvas.resumeRepainter();
        // Show game canvas
        display.setCurrent(gameCanvas);
      } else if (c == newGameCommand) {
        // remove quit command
        gameCanvas.removeCommand(quitCommand);
        // add quit game command
        gameCanvas.addCommand(quitGameCommand);
        // add continue command
        gameCanvas.addCommand(continueCommand);
        // activate a new game
        gameCanvas.newGame();
        // Show game canvas
        display.setCurrent(gameCanvas);
      } else if (c == highScoreCommand) {
        gameCanvas.pauseRepainter();
        // Show high score page
        display.setCurrent(highScoresForm);
      } else if (c == helpCommand) {
        gameCanvas.pauseRepainter();
        // add text to helpForm
        helpForm.append(helpText);
        // Show help page
        display.setCurrent(helpForm);
      } else if (c == aboutCommand) {
        gameCanvas.pauseRepainter();
        // add text to aboutForm
        aboutForm.append(aboutText);
        // show about page
        display.setCurrent(aboutForm);
      } else if (c == backCommand || c == quitGameCommand) {
        // resume canvas repainting
        gameCanvas.resumeRepainter();
        // if screen being left is helpForm or aboutForm, remove its text
        if (s == helpForm && c == backCommand) {
          // Undoes the append made when help was opened, so the form never holds more than the one
          // text item; without it each visit would add another copy.
          helpForm.delete(0);
        } else if (s == aboutForm && c == backCommand) {
          // Same pairing as the help form, for the about text.
          aboutForm.delete(0);
        }
        // apply sound setting or show title screen
        if (s == settingsForm) {// settings. change sound setting to the one selected by user
          // Index 0 enables sound and any other index disables it, matching the append order in
          // startApp.
          if (soundChoice.getSelectedIndex() == 0) {
            gameCanvas.enableSound();
          } else {
            gameCanvas.disableSound();
          }
        } else {
          // otherwise, show title screen
          gameCanvas.showTitle();
        }
        // Every back or quit-game path returns to the canvas, whether the settings were applied or
        // the title was shown.
        display.setCurrent(gameCanvas);
      } else if (c == settingsCommand) {
        gameCanvas.pauseRepainter();
        // Show settings page
        display.setCurrent(settingsForm);
      } else if (c == quitCommand || c == exitCommand) {
        // Exit
        destroyApp(true);
      }
   }

   protected void pauseApp() {
   }

   /**
    * Exit game
    */
   public void exitGame() {
     display.setCurrent(null);
     notifyDestroyed();
   }

   protected void destroyApp(boolean unconditional) {
     // Leaving through the quit or exit commands also ends here via destroyApp(true), so both
     // routes call notifyDestroyed.
     exitGame();
   }
}
