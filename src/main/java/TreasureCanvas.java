/*
 * Runs a dig-down treasure game on a 35 by 22 grid of cell codes, driven entirely by paint. The
 * RepaintTask thread repaints every 200 ms, and each paint advances one frame of the state machine
 * held in gameState. In a play frame, timers tick, drawing the grid also moves falling items,
 * gravity acts on the player, and drawing the player applies the move or stamp that the keys
 * chose; then the HUD is drawn and the end check runs. Key handlers only set facing and
 * actionState. The ranking is read from HighScoreStore at construction and written back in the
 * save state.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TreasureCanvas extends Canvas {
	// 遊戲常數
	static final int LENGTH_X = 11;

	/**
	 * Cell width and height in pixels, used in every grid-to-screen conversion.
	 */
	static final int X_SIZE = 16;
	static final int Y_SIZE = 13;

	static final int TOP_A = 2;
	
	/**
	 * Start column of the player, both on the map and on screen; the view scrolls so the player
	 * stays in this screen column.
	 */
	static final int COL_SKY = 3;

	// 地圖狀態
	static final int STAGE_NORMAL = 1;

	static final int STAGE_PREGAME = 3;

	static final int STAGE_GAMEOVER = 6;
	
	static final int STAGE_PASS = 7;


	/**
	 * paint shows the wait screen once in this state and moves to STAGE_LOADING + 100 (99); the
	 * next frame loads all images and switches to STAGE_TITLE, so the wait text stays up while the
	 * images load.
	 */
	static final int STAGE_LOADING = -1;
	static final int STAGE_TITLE = 0;

	/**
	 * In this state paint shows a wait message for one frame and then moves to 102, whose frames
	 * save the ranking.
	 */
	static final int STAGE_FINALCLEAR = 101;
	

	// 角色狀態
	static final int CALM = 0;
	static final int WALK = 1;
	/**
	 * The order matters: handleAction and keyReleased treat values below GENERATE (CALM, WALK) as
	 * interruptible, so GENERATE, STAMP and FALL run to the end.
	 */
	static final int GENERATE = 2;
	static final int STAMP = 3;
	static final int FALL = 4;

	// 方向
	static final int LEFT = 0;
	/**
	 * These shadow Canvas.LEFT and Canvas.RIGHT: here they are 0 and 1, used to index image arrays
	 * by facing, while handleAction matches game actions against the Canvas constants.
	 */
	static final int RIGHT = 1;

	// 聲音
	static final int SOUND_STAMP = 0;

	// 圖片陣列
	private static Image[] cellImages = new Image[2];
	private static Image[] treasureImages = new Image[4];
	private static Image[][] walkImages = new Image[2][2];
	/**
	 * Index 0 is drawn in the GENERATE frame and index 1 in the STAMP frame.
	 */
	private static Image[][] dragImages = new Image[2][2];
	private static Image[] idleImages = new Image[2];
	/**
	 * 1 when the stamp came from DOWN, so it also hits the solid cell diagonally below the target;
	 * 0 for FIRE.
	 */
	private static int digBelow = 0;
	
	// 個別圖片
	private static Image skyImage;
	private static Image flowerImage;
	private static Image templeImage;
	private static Image fallImage;
	private static Image moneyImage;
	private static Image waterCheckerImage;
	private static Image waterImage;
	private static Image titleImage;
	
	
	private static Image loadingImage;

	private static Image bgImage;
	private static Image poweredByImage;

	private static Image[] bounceImages = new Image[2];

	private static Image backgroundImage;
	private static Image tileImage;

	private static Image loseImage;
	
	
	private static Image[] digitImages = new Image[10];

	// 遊戲狀態
	static int gameState = STAGE_LOADING;
	private static int stateTimer = 0;
	private static int animFrame = 0;

	// 地圖狀態
	private static int playerCol = COL_SKY;
	/**
	 * Leftmost grid column on screen, equal to playerCol - homeCol during play. Values below 0 or
	 * above 8 move the view past the map's drawn columns 0 to 18.
	 */
	private static int scrollOffset = 0;

	/**
	 * Raised by startLevel; it sets the target score and the drop interval, and recordScore ranks
	 * this value rather than score.
	 */
	private static int level = 0;

	// 寶物獎勵分數
	private static int[] bonusValues = { 200, 50, 70, 150};

	MIDlet midlet;
	//遊戲開始時主角在畫面上的座標
	private static int homeCol = COL_SKY;
	/**
	 * homeRow + rowOffset is the player's fixed screen row (4), and the map is drawn shifted so
	 * that playerRow lands there.
	 */
	private static int homeRow = 0;
	private static int rowOffset = 4;
	//遊戲開始時主角在地圖上的座標
	private static int playerRow = 0;
	
	//暫停執行緒
	void pauseRepainter() {
		repainter.paused = 1;
	}
	//重開執行緒
	void resumeRepainter() {
		repainter.paused = 0;
	}
	
	private static int actionState = CALM;
	private static int facing = LEFT;

	/**
	 * Water left, from 0 to 185; the HUD bar is waterLevel / 5 px wide, so a full 185 gives 37 px.
	 */
	private static int waterLevel = 0;

	private static int score = 0;
	private static int targetScore = 0;

	private static int bonusTimer = 0; //顯示獎勵幣幾個frame後消失
	private static int bonusAmount = 0;//獎勵幣一次增加多少
	private static int blinkTimer = 0; //主角閃爍幾個frame後停止
	// 掉落物
	private static int dropCounter = 0; //上次生成掉落物後的畫地次數
	private static int dropInterval = 0; //生成掉落物前需要的畫地次數
	
    SoundEffect sound = new SoundEffect();
	//取亂數
	Random random;
	/**
	 * Cell codes indexed [row][column]: 0 solid, 1 empty, 2 water pickup, 3 a moving item that
	 * costs water, 6 to 9 treasures, 10 and 11 a stamped cell dissolving into 1.
	 */
	int[][] grid = new int[35][22];
	//記錄分數之物件
	HighScoreStore scoreStore = new HighScoreStore();
	
	/**
	 * loadRanking replaces both arrays with the store's ten-slot arrays, and only the first five
	 * slots are used.
	 */
	static String[] playerNames = new String[5];
	static int[] scores = { 0, 0, 0, 0, 0 };
	//景物刷新執行緒
	RepaintTask repainter;
	Thread repaintThread;
	
	/**
	 * Places the player at the start (row 0, column 3) with full water and a score of 0;
	 * startLevel then overrides playerRow for the intro scroll.
	 */
	private void resetGame() {
		homeCol = COL_SKY;
		playerCol = COL_SKY;
		homeRow = 0;
		waterLevel = 185;
		blinkTimer = 0;
		bonusTimer = 0;
		bonusAmount = 0;
		score = 0; //累計所有花費+獲得的分數
		targetScore = 0;
		//遊戲開始時主角在地圖上的座標
		playerRow = 0;
		//遊戲開始時主角在畫面上的座標
		rowOffset = 4;		
    }
	
	public void showNotify() {
		resumeRepainter();
    }
    
	public void hideNotify() {
		// Showing the canvas again while it is current hides it after showing it, so only pause
		// once another screen has taken its place.
		if (!isShown())
			pauseRepainter();
    }
    
	void disableSound() {
		sound.enabled = false;
    }
    
	void enableSound() {
		sound.enabled = true;
    }
    //吃到水
	private void drainWater() {
		// Removes X_SIZE * 5 / 4 = 20 units, 4 px of the bar, and makes the player flash for 15
		// frames.
		waterLevel -= X_SIZE * 5 / 4;
		blinkTimer = 15;
	}
    //吃到獎勵幣
	private void addBonus(int bonusID) {
		// bonusID is a treasure code minus 6, so codes 6 to 9 give 200, 50, 70 and 150.
		score += bonusValues[bonusID];
		bonusTimer = 20;
		bonusAmount = bonusValues[bonusID];
	}

	/**
	 * Adds 50, capped at 185: 100 becomes 150, and 150 becomes 185.
	 */
	private void refillWater() {
		//補水
		if (waterLevel + 50 < 185)
			waterLevel += 50;
		else
			waterLevel = 185;
	}
	
    //處理主角與地圖的互動 
    private void updatePlayer() {
    	
        // cellAt gives -1 below the last row, so the player never falls out of the grid.
        int cellID = cellAt(playerCol, playerRow + 1);

        //主角往下掉
        if (cellID == 1) {
            playerRow++;
            actionState = FALL;
            }else if (cellID>= 6 && cellID < 10) {
                    // 吃到資物
                    actionState = FALL;
                    playerRow++;
                    grid[playerRow][playerCol] = 1; // air
                    addBonus(cellID - 6);
                }
                //吃到水
                else if (cellID == 3) {
                    // A code-3 item below costs water; the player falls into its cell, which
                    // becomes 10 and dissolves.
                    drainWater();
                    actionState = FALL;
                    playerRow++;
             //sword's fall down
                    grid[playerRow][playerCol] = 10;
                 }
                //補水
                else if (cellID == 2) {
                    // Water below is taken and cleared, but unlike the other drops this one leaves
                    // actionState unchanged.
                    refillWater();
                    //主角移動
                    playerRow++;
                    grid[playerRow][playerCol] = 1; // air
                } else if (actionState == FALL) {
                    // Landing on anything else, such as solid 0 or a dissolving 10 or 11, ends a
                    // fall.
                    actionState = CALM;
                }

                // Catches a code-3 item that moved or fell into the player's own cell.
                if (grid[playerRow][playerCol] == 3) {
                    // take the sword out of the stone
                    grid[playerRow][playerCol] = 1; // air

                    drainWater();
                }

            }
    //繪出主角
    private void drawPlayer(Graphics g) {
        // The screen anchor is fixed because the map scrolls instead: x = 3*16 - 10 = 38 and y =
        // -19 + 4*13 + 13/4 = 36.
        int x = homeCol * X_SIZE - 10;
        int y = homeRow * Y_SIZE - 19 + rowOffset * Y_SIZE + Y_SIZE / 4;

        // Besides drawing, this applies the chosen action to the map, after updatePlayer in the
        // same frame.
        switch (actionState) {
        case CALM:
        	//鎖定左上方的座標，使角色中心座標固定在第三格(由0開始)
            g.drawImage(idleImages[facing], x, y,
                    Graphics.LEFT | Graphics.TOP);
            break;

        case WALK:
            int targetCol;
            g.drawImage(walkImages[facing][animFrame], x, y,
                    Graphics.LEFT | Graphics.TOP);

            switch (facing) {
            case LEFT:
                targetCol = playerCol - 1;

                // The player moves only into an empty cell. A treasure or water beside the player
                // is taken and cleared without moving, anything else blocks, and a held key
                // repeats this every frame until keyReleased.
                if (cellAt(targetCol, playerRow) == 1) {
                	//往左移動
                    playerCol -= 1;
                    } else if (cellAt(targetCol, playerRow) >= 6 && cellAt(targetCol, playerRow) < 10) {
                        addBonus(cellAt(targetCol, playerRow) - 6);
                        grid[playerRow][targetCol] = 1; // can't stand on it
                    } else if (cellAt(targetCol, playerRow) == 2) {
                        refillWater();
                     // 不能站在水上
                        grid[playerRow][targetCol] = 1; // air
                    }
                break;
            case RIGHT:
                targetCol = playerCol + 1;
                if (cellAt(targetCol, playerRow) == 1) {
                    playerCol += 1;
                } else if (cellAt(targetCol, playerRow) >= 6 && cellAt(targetCol, playerRow) < 10) {
                    addBonus(cellAt(targetCol, playerRow) - 6);
                    grid[playerRow][targetCol] = 1; // can't stand on it
                } else if (cellAt(targetCol, playerRow) == 2) {
                    refillWater();
                 // 不能站在水上
                    grid[playerRow][targetCol] = 1; // air
                }
                break;
            }
            break;
            
        // A stamp takes two frames: this one shows the raised pose, and the next one does the
        // stamp.
        case GENERATE:
            //准備往左或往右射
            //抬桿繪圖
        	g.drawImage(dragImages[facing][0], x, y,
                    Graphics.LEFT | Graphics.TOP);
            actionState = STAMP;
            break;

        case STAMP:
            // The cell in front is stamped if it is solid or coded 6 and up. This includes
            // treasures, which are lost without a bonus; the cell becomes 10, and spawnDrop may
            // turn it into a code-3 item.
            switch (facing) {
            case LEFT:
            	//主角往左前方畫地
                if (cellAt(playerCol - 1, playerRow) == 0 || cellAt(playerCol - 1, playerRow) >= 6) {
                    //劍往左前方射out
                    grid[playerRow][playerCol - 1] = 10;
                    spawnDrop(playerRow, playerCol - 1);
                }
                // DOWN also stamps the diagonal cell below, but only if it is solid, and that cell
                // never spawns an item.
                if (digBelow==1 && cellAt(playerCol - 1, playerRow+1) == 0) {
                    grid[playerRow + 1][playerCol - 1] = 10;
                }
                break;
            case RIGHT:
            	//主角往右前方畫地
                if (cellAt(playerCol + 1, playerRow) == 0 || cellAt(playerCol + 1, playerRow) >= 6) {
                    grid[playerRow][playerCol + 1] = 10;
                    spawnDrop(playerRow, playerCol + 1);
                }
                if (digBelow==1 && cellAt(playerCol+1, playerRow+1) == 0) {
                    grid[playerRow+1][playerCol+1] = 10;
                }
                break;

            }
            //放桿繪圖
            g.drawImage(dragImages[facing][1], x, y,
                    Graphics.LEFT | Graphics.TOP);
            actionState = CALM;
            break;

        case FALL:
            // 下掉繪圖
            g.drawImage(fallImage, x, y, Graphics.LEFT | Graphics.TOP);
            break;
        }
    }	
	//生劍
	private void spawnDrop(int row, int col) {
		dropCounter++;
		if (dropCounter > dropInterval) {
			if (cellAt(col, row+2) >= 0) {
		  if (cellAt(col, row+1) <= 1 && cellAt(col, row+2) <= 1) {
		    	dropCounter = 0;
		    	grid[row][col] = 3;
		    	}
			}
	    }
	}
	
	// 繪出地圖背景
	private void drawBackground(Graphics g) {
		// 繪出天空
		if (playerRow < 4) {
			// Near the surface (row < 4), the surface layers are drawn (4 - playerRow) * 13 px
			// lower, matching the row offset in drawGrid.
			g.setColor(15, 142, 255);
			g.fillRect(0, 0, X_SIZE*LENGTH_X, 80);
			for (int i = 0; i < 5; i++) {
				g.drawImage(tileImage, 0, i * 30 + (4 - playerRow) * Y_SIZE, Graphics.LEFT | Graphics.TOP);
				g.drawImage(tileImage, 120, i * 30 + (4 - playerRow) * Y_SIZE, Graphics.LEFT | Graphics.TOP);
				
				// Past the left edge (offset below 0) or the right edge (above 8), bgImage fills
				// the area beyond the map; offset -2 puts it at x = -120 + 32 = -88.
				if (scrollOffset < 0) {
					
					g.drawImage(bgImage, -120 + scrollOffset * -X_SIZE, i * 30 + (4 - playerRow) * Y_SIZE, Graphics.LEFT | Graphics.TOP);
                    
				} else if (scrollOffset > 8) {
					
					g.drawImage(bgImage, 100 - (8 - scrollOffset) * -X_SIZE, i * 30 + (4 - playerRow) * Y_SIZE, Graphics.LEFT | Graphics.TOP);
				}
				//繪出花
				if (i == 0) {
                g.drawImage(flowerImage, 2, i * 30 + (4 - playerRow) * Y_SIZE - 6, Graphics.LEFT | Graphics.TOP);
				//繪出廟
                g.drawImage(templeImage, 50, i * 30 + (4 - playerRow) * Y_SIZE - 18, Graphics.LEFT | Graphics.TOP);                   
                }
			 }
		} else {
			for (int i = 0; i < 5; i++) {				
				g.drawImage(tileImage, 0, i * 30, Graphics.LEFT
						| Graphics.TOP);
				g.drawImage(tileImage, 120, i * 30, Graphics.LEFT
						| Graphics.TOP);
				
                 if (scrollOffset < 0) {
                    g.drawImage(bgImage, -120 + scrollOffset * -X_SIZE, i * 30, Graphics.LEFT | Graphics.TOP);
                 } else if (scrollOffset > 8) {
                    g.drawImage(bgImage, 176 - (8 - scrollOffset) * -X_SIZE, i * 30, Graphics.LEFT | Graphics.TOP);
                }
			}
			
		}
		// Below row 28 the bottom of the map rises on screen and strips fill the space under it:
		// at row 30 the loop draws 3 strips, at y 141, 128 and 115.
		if (playerRow > 28) {
			//掉入較大深度，防止背景圖不連貫
			for (int i = 1; i < playerRow - 26; i++) {
				g.drawImage(bgImage, 0, 128 - i * Y_SIZE + 26,
						Graphics.LEFT | Graphics.TOP);
				g.drawImage(bgImage, 120, 128 - i * Y_SIZE + 26,
						Graphics.LEFT | Graphics.TOP);
				}
		}
	}
	
	/**
	 * 繪出地圖
	 * 
	 * @param mapX
	 *            繪圖起始X座標
	 */

	private void drawGrid(Graphics g, int mapX) {
		// Drawing also advances cell animation and movement, so only cells inside the 11-column by
		// 20-row window change in a frame.
		drawBackground(g);

		int startX = mapX;
		int finalX = startX + LENGTH_X;

		int startY = 0;
		int finalY = 0;
		// 維持繪圖範圍至合理範圍
		if (playerRow < 2 * TOP_A)
			startY = 0;
		else
			startY = playerRow - 2 * TOP_A;

		finalY = startY + 20;

	    for (int indexY =startY; indexY < finalY; indexY++) {
	    	
		if (indexY < 35) {
		 for (int indexX = startX; indexX < finalX; indexX++) {
			if (indexX >= 19) continue;
			if (indexX < 0) continue;
			
			// Row indexY is drawn at y = (indexY - playerRow + 4) * 13, which puts the player's
			// row at y 52.
			int drawX = (indexX - mapX) * X_SIZE;
			int drawY = (rowOffset - playerRow) * Y_SIZE + indexY * Y_SIZE;
		    	
			int blockID = grid[indexY][indexX];

			switch (blockID) {
			case 0: // sky
			  g.drawImage(backgroundImage, drawX, drawY, Graphics.LEFT | Graphics.TOP);
			    break;
		        case 1: // air
			    break;
			// 補水
			case 2:
				g.drawImage(waterImage, drawX, drawY - Y_SIZE
						/ 6, Graphics.LEFT | Graphics.TOP);
				break;

			case 10: // modelSword
				g.drawImage(cellImages[0], drawX, drawY - 10,
						Graphics.LEFT | Graphics.TOP);
				// A 10 becomes 11 on the next drawn frame and 1 on the frame after, so a stamped
				// cell opens two frames later and a player standing on it then falls.
				grid[indexY][indexX]++;
				break;
			case 11: // swordPowder
				g.drawImage(cellImages[1], drawX, drawY - 10,
						Graphics.LEFT | Graphics.TOP);
				grid[indexY][indexX] = 1;
				break;
			case 3: // Sword
				// Falls into any cell above 0, overwriting water or a treasure there. Rows are
				// scanned downward, so an item moved into the next row is handled again in the
				// same pass and can drop several rows in one frame.
				if (cellAt(indexX, indexY + 1) > 0) {
					grid[indexY + 1][indexX] = 3;
					grid[indexY][indexX] = 1;
				}else {
						g.drawImage(bounceImages[animFrame], drawX,
								drawY - 10, Graphics.LEFT
								| Graphics.TOP);
					  }
			    //會游動劍方向X      
				  int ran = randomInt(10);
				  switch (ran) {
				case 1: // sword's moving left
					if (cellAt(indexX - 1, indexY) > 0) {

						if (cellAt(indexX - 1, indexY) == 2) {
							grid[indexY][indexX - 1] = 1; // air
							grid[indexY][indexX] = 1;
						} else {
							grid[indexY][indexX - 1] = 3;
							grid[indexY][indexX] = 1;
						}
					}
					break;
				case 2: // sword's moving right
					if (cellAt(indexX + 1, indexY) > 0) {
						if (cellAt(indexX + 1, indexY) == 2) {
							grid[indexY][indexX + 1] = 1; // air
							grid[indexY][indexX] = 1;
						} else {
							grid[indexY][indexX + 1] = 3;
							grid[indexY][indexX] = 1;
						}
					}
					break;
				}
				break;
			default: // treasures
				if (blockID >= 6) {
					// A treasure falls only into an empty cell.
					if (cellAt(indexX, indexY + 1) == 1) {
						// nothing to fall on, so fall
						grid[indexY + 1][indexX] = blockID;
						grid[indexY][indexX] = 1;
						break;
					}
					g.drawImage(treasureImages[blockID - 6], drawX, drawY
									- Y_SIZE / 4, Graphics.LEFT
									| Graphics.TOP);
				}
				break;
			}
		 }
		}
	  }
	}

    /**
     * 建立關卡地圖
     * 
    */
	void generateLevel() {
		// 建立地圖
		
		for (int m = 0; m < 35; m++) {
			for (int n = 0; n < 22; n++) {
				grid[m][n] = 0; //all sky
			}
		}
		// Opens the start area in row 0; the rest of row 0 and every even row stay solid.
		for (int n = 1; n < 4; n++) {
			grid[0][n] = 1; // air
		}
				
		// On odd rows 3 to 31, a 1 in 10 chance per column from 2 to 18 puts a treasure (6 to 9)
		// between two emptied cells and skips the right-hand one. Rows below 20 give the other
		// columns a 1 in 3 chance of a treasure, and after column 18 one water cell goes into
		// column 2 to 14.
		for (int m = 3; m < 32; m+=2) {
			for (int n = 2; n < 19; n++) {
				
				switch (randomInt(10)) {
				
				case 1: //create block
					grid[m][n-1] = 1;
					grid[m][n] = randomInt(4) + 6;
					n++;
					grid[m][n] = 1;
					break;
				default:
					if (m > 20 && randomInt(3) == 1) {
						grid[m][n] = randomInt(4) + 6;
					}
					break;
				}
				// 每列放一格水
				if (n == 18) grid[m][randomInt(13) + 2]= 2;
			}
		}
		
		
	}
	/**
	 * 建構子，建立相關元件。
	 * 
	 * 
	 */
	public TreasureCanvas(MIDlet midlet) {
		
        this.midlet = midlet;

		random = new Random();
		// init repainter
		repainter = new RepaintTask(this);
		// The thread starts at once, before the ranking and the loading image are loaded.
		repainter.delay = 200;
		repaintThread = new Thread(repainter);
		repaintThread.start();
		
        loadRanking();
        
	    // 載入載入時圖片
        try{
		// Only this image is loaded here; the rest wait for the STAGE_LOADING + 100 frame.
		loadingImage = Image.createImage("/mbounce.png");
        }catch (Exception e) {}
		
	}
	
	/**
	 * Inserts level, not score, before the first entry it strictly beats, and i = 1000 ends the
	 * loop. With {5, 3, 2, 0, 0} and level 4 the entry goes to index 1; a level that beats no
	 * entry is not ranked.
	 */
	public void recordScore(String name) {
        int i;

        for (i = 0; i < 5; i++) {
            if (level > scores[i]) {
                insertScore(level, name,
                i);
                i = 1000;
            }
        }
    }
	//插入分紀錄
	private void insertScore(int newLevel, String name, int ranking) {

		int i;

		// Shifts the entries from ranking to 3 down one place, overwriting index 4.
		for (i = 4; i > ranking; i--) {
			playerNames[i] = playerNames[i - 1];
			scores[i] = scores[i - 1];
		}
		playerNames[ranking] = name;
		scores[ranking] = newLevel;
		
	}
	//讀入分紀錄
	private void loadRanking() {

		playerNames = scoreStore.readNames();
		scores = scoreStore.readScores();
	}
	//存檔
	void saveRanking() {
		// Closes and reopens both stores after writing.
		scoreStore.writeRanking(scores, playerNames);
		scoreStore.reopenStores();
	}

	// 繪出介面
	private void drawHud(Graphics g) {
		// 繪出水位量
		g.drawImage(waterCheckerImage, 3, 3, Graphics.LEFT | Graphics.TOP);
		// 繪底色
		g.setColor(122, 0, 0);
		g.fillRect(7, 12, 37, Y_SIZE / 4);

		g.setColor(1, 93, 102);
		
		if (waterLevel>0) {
		  // 繪水位量
		  g.fillRect(7, 12, waterLevel / 5, Y_SIZE / 4);
		}
		
		// 繪出分數
		drawNumber(g, 60, 3, score);
	}

	/**
	 * Zero-pads to four digits spaced 7 px apart, so 57 shows as 0057; only the first four
	 * characters are drawn, so 12345 shows as 1234.
	 */
	private void drawNumber(Graphics g, int x, int y, int number) {
		// 繪出錢幣圖示
		g.drawImage(moneyImage, x, y,
				Graphics.LEFT | Graphics.TOP);
		// 建立字串
		String str = "";

		// 補零至四位數
		if (number < 10) {
			str = "000" + number;
		} else if (number < 100) {
			str = "00" + number;
		} else if (number < 1000) {
			str = "0" + number;
		} else {
			str = "" + number;
		}

		// Run through and paint each individual number
		for (int i = 0; i < 4; i++) {

			// 取得指定字元
			char currentChar = str.charAt(i);

			// 將字元轉換為獨立數字
			String currentDigit = "";

			// 轉換字元為字串
			currentDigit = currentDigit + currentChar;

			// 將字串轉為獨立數字
			int digit = Integer.parseInt(currentDigit);
			// 繪出數字
			g.drawImage(digitImages[digit], x + 10 + (i * 7), y,
					Graphics.LEFT | Graphics.TOP);

		}

	}

	// 載入圖片
	private void loadImages() {

		// The first load that fails skips every later one, and those fields stay null.
		try {
            
			poweredByImage = Image.createImage("/poweredBy.png");
    		backgroundImage = Image.createImage("/bg01a.png");
            tileImage = Image.createImage("/bg03.png");
    		treasureImages[0] = Image.createImage("/treasure01.png");
    		treasureImages[1] = Image.createImage("/treasure02.png");
    		treasureImages[2] = Image.createImage("/treasure03.png");
    		treasureImages[3] = Image.createImage("/treasure04.png");
    		walkImages[LEFT][0] = Image.createImage("/Lwalk01.png");
    		walkImages[LEFT][1] = Image.createImage("/Lwalk02.png");
    	    walkImages[RIGHT][0] = Image.createImage("/Rwalk01.png");
    		walkImages[RIGHT][1] = Image.createImage("/Rwalk02.png");
    		dragImages[LEFT][0] = Image.createImage("/Ldrag01.png");
    		dragImages[LEFT][1] = Image.createImage("/Ldrag02.png");
    		dragImages[RIGHT][0] = Image.createImage("/Rdrag01.png");
    		dragImages[RIGHT][1] = Image.createImage("/Rdrag02.png");
    		idleImages[LEFT] = Image.createImage("/Lnormal.png");
    		idleImages[RIGHT] = Image.createImage("/Rnormal.png");
    	    bounceImages[0] = Image.createImage("/L01.png");
    		bounceImages[1] = Image.createImage("/L02.png");
    		fallImage = Image.createImage("/fall01.png");
    		cellImages[0] = Image.createImage("/bg01b.png");
    		cellImages[1] = Image.createImage("/bg01c.png");

    		waterCheckerImage = Image.createImage("/H2Ochecker.png");
    		moneyImage = Image.createImage("/money.png");
    		waterImage = Image.createImage("/H2O.png");
    		loseImage = Image.createImage("/lose.png");
    		titleImage = Image.createImage("/title.png");
    		//std_BG
    		bgImage = Image.createImage("/bg04.png");
    		skyImage = Image.createImage("/sky.png");
    		flowerImage = Image.createImage("/flower.png");
    		templeImage = Image.createImage("/temple.png");

    		for (int i = 0; i < 10; i++) {
    			digitImages[i] = Image.createImage("/nos/" + i + ".png");
    		}
    		
		} catch (Exception e) {
		}

	}
	//取得地圖格子的內容，超出地圖範圍時傳回-1
	private int cellAt(int x, int y) {
		int cell = -1;
		// Arguments are (column, row), the reverse of the grid's [row][column] order.
		if (x >= 0 && x < 22 && y >= 0 && y < 35) {
			cell = grid[y][x];
		}
		return cell;
	}
	private void handleAction(int action) {
        // action is a game action from getGameAction. LEFT and RIGHT start or turn a walk, while
        // DOWN and FIRE start a stamp only from CALM.
        switch (action) {

        case Canvas.LEFT:
        	if (actionState < GENERATE) {
                facing = LEFT;
                actionState = WALK;
            }
        	break;

        case Canvas.RIGHT:
        	if (actionState < GENERATE) {
                facing = RIGHT;
                actionState = WALK;
            }
        	break;
        case Canvas.DOWN:
        	if (actionState == CALM) {           
                actionState = GENERATE;
                digBelow = 1;
            	sound.playSound(SOUND_STAMP);
            }
        	break;
        case Canvas.FIRE:
        	if (actionState == CALM) {
                actionState = GENERATE;
                digBelow = 0;
                sound.playSound(SOUND_STAMP);
            }
        	break;
        }
    }
	
	private void drawBonus(Graphics g) {
		if (bonusTimer > 0) {
			bonusTimer--;
			
			// Drawn only on even counts, so the amount flashes for 20 frames.
			if (bonusTimer % 2 == 0) {
			drawNumber(g, 25, 50, bonusAmount);
		    }
		}
	}

	private void tick() {
		// Water drops one unit every second frame, so at 200 ms per frame a full 185 lasts 74
		// seconds without refills.
		if (animFrame == 0) {
			animFrame = 1;
		} else {
			animFrame = 0;
			if (waterLevel > 0)
				waterLevel--;
		}
		
        if (blinkTimer > 0) {  //--每次重畫值減少1
			blinkTimer--;
		}
    }
    
	private void checkEnd() {

		
		// Water is checked first, so running dry on the frame that reaches the target still loses.
		if (waterLevel <= 0) {
			gameState = STAGE_GAMEOVER;
			stateTimer = 0;
			animFrame = 0;			
		}else if (score >= targetScore) {
			gameState = STAGE_PASS;
			stateTimer = 0;
			scrollOffset = 0;
		}
}

	private void startLevel() {
		generateLevel();
		
		resetGame();
		level++;
		// Level 1 needs 320, level 2 needs 440 and level 3 needs 560.
		targetScore = level * 120 + 200;

		// 開始關卡動畫
		gameState = STAGE_PREGAME;
		stateTimer = 0;
		// The intro scrolls the view from row 18 up to the surface, one row per frame.
		playerRow = 18;
		
		scrollOffset = 0;
		// Gives 6, 5, 4 and 3 for levels 1 to 4 and 3 after that; a lower value spawns code-3
		// items more often.
		if (level < 5)
		  dropInterval = 7 - level;
		else dropInterval = 3;
	}
	
	public void paint(Graphics g) {
		
		// 繪出白色背景
		g.setColor(0xffffff);
		g.fillRect(0, 0, 250, 250);

		// 設定黑色
		g.setColor(0x000000);

		// 渲染現在的遊戲狀態
		switch (gameState) {
        
            case STAGE_LOADING:
        	//載入進度的bitmap
            g.drawImage(loadingImage, 5, 30, Graphics.LEFT | Graphics.TOP);
            //界面文字標籤
            g.drawString("請稍候....." , 64, 53, Graphics.HCENTER | Graphics.TOP);
            gameState = STAGE_LOADING + 100;
            break;
        
		case STAGE_TITLE:
			// 繪出背景
			g.setColor(68, 25, 108);
			g.fillRect(0, 0, 176, 144);
			g.drawImage(titleImage, 4, 11, Graphics.LEFT
					| Graphics.TOP);
			g.drawImage(poweredByImage, 6, 83,
					Graphics.LEFT | Graphics.TOP);
			break;

		case STAGE_NORMAL:
			// 依主角位置捲動地圖
			scrollOffset = playerCol - homeCol;
			// The order matters: map movement, then gravity, then the player's action, so the HUD
			// and the end check see this frame's results.
			tick();
			drawGrid(g, scrollOffset);
			updatePlayer();
			// 閃爍時隔frame繪出主角
			if (blinkTimer % 2 == 0) {
				drawPlayer(g);
			}
			drawHud(g);
			drawBonus(g);
			checkEnd();
			break;

		case STAGE_PREGAME:
            drawGrid(g, scrollOffset);
            // draw the new LEVEL notice
            g.setColor(255, 255, 255);
            g.fillRect(25, 50, 70, 15);
            g.setColor(0, 0, 0);
            g.drawString("第 " + level + " 關", 35, 51, Graphics.LEFT
                    | Graphics.TOP);

            g.drawRect(25, 50, 70, 15);
            // draw the target score
            drawNumber(g, 30, 70, targetScore);

            if (playerRow > 0) {
                playerRow--;
            } else {
                gameState = STAGE_NORMAL;
            }

            break;

		case STAGE_PASS:
			drawGrid(g, scrollOffset);
			// Shows the clear banner for 15 frames and then builds the next level.
			if (stateTimer < 15) {
				stateTimer++;
			    drawLevelClear(g, level);
			} else {
			  stateTimer = 0;
			  // 繼續開始下一關
              startLevel();
			}
			
			break;
			
		case STAGE_GAMEOVER:
			// 繪出地圖
			drawGrid(g, scrollOffset);
			// The lose image slides down 2 px per frame for 15 frames before the name form is
			// shown.
			g.drawImage(loseImage, 5, stateTimer * 2,
					Graphics.LEFT | Graphics.TOP);

			if (stateTimer < 15) {
				stateTimer++;
			} else {
				stateTimer = 0;
				((FTreasures) midlet).showNameForm();
			}

			break;
			
		case STAGE_FINALCLEAR:   //顯示存檔等待畫面
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 128, 128);
			g.setColor(255, 255, 255);
			g.drawString("請稍候...", 20, 50, Graphics.LEFT
					| Graphics.TOP);

			gameState = STAGE_FINALCLEAR + 1;
			break;

		case STAGE_FINALCLEAR + 1: //save records
             saveRanking();
             ((FTreasures)midlet).refreshHighScores();
			 break;

		case STAGE_LOADING+100:
            loadImages();
            gameState =STAGE_TITLE;
        	break;
        }
	}
	
	public void showTitle() {
		gameState = STAGE_TITLE;
		((FTreasures)midlet).resetMenuCommands();
	}
	
	private int randomInt(int i) {
		// nextInt() % i lies between -(i - 1) and i - 1, so the absolute value falls in 0 to i -
		// 1.
		return Math.abs(random.nextInt() % i);
	}

    public void newGame() {
        animFrame = 0;
        // Starting from 0, startLevel begins at level 1.
        level = 0;
        stateTimer = 144;
        startLevel();
    }

	private void drawLevelClear(Graphics g, int number) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 80, 128, 20);
		g.setColor(255, 255, 255);
		g.drawString("完成第 " + number + " 關", 10, 81, Graphics.LEFT | Graphics.TOP);
	}
	
	public void keyPressed(int keyCode) {
		// 處理按鍵事件
		int action = getGameAction(keyCode);

		switch (gameState) {

		case STAGE_NORMAL:
			//模擬player的行為
			handleAction(action);
			break;

		}
	}

	public void keyReleased(int keyCode) {
		// Releasing any key ends a walk, while a stamp or a fall in progress keeps going.
		if (actionState < GENERATE)
			actionState = CALM;
	}

}
