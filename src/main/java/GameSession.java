import javax.microedition.lcdui.Graphics;

/**
 * The game itself: the chief throws masks up his lane at the charging formation.
 * <p>
 * board[lane][row] holds the formation: lanes 0 to 5 are six 40 px columns across the screen and
 * rows 0 to 7 run 26 px each from y = 20 down toward the chief, who stands at y = 280. Values 1
 * to 7 are tribals wearing that mask and 0 is an empty cell. The loader's 10s fill lane 6, off
 * the screen: they are not drawn, not tribals, and bound the groups on the right.
 * </p>
 **/
public final class GameSession {
    static final int TOP = 20;
    static final int ROW = 26;
    static final int CHIEF_Y = 280;
    static final int CHARGE_FRAMES = 200;
    static final int MUNDU_FRAMES = 200;

    static TribalCanvas menus;
    static boolean newGame;
    static boolean ziest;
    static int lane;
    static int held;
    static int flyMask;
    static int flyLane;
    static int flyRow;
    static int chargeTimer;
    static int munduTimer;
    static int dropKind;
    static int dropLane;
    static int dropY;
    /**
     * One spear per lane. -1 means none, otherwise the spear's y, which grows by 4 a frame.
     */
    static int[] spearY = new int[6];

    /**
     * Sets up a fresh game when one is owed, else resumes the game in progress.
     */
    static final void begin() {
        if (newGame) {
            reset();
        }
        GameSettings.gameMode = 1;
    }

    /**
     * Deals a new formation as the loader does and starts a fresh game on it.
     */
    static final void restart() {
        // Rows 0 to 6 get random masks 1 to 7 and row 7 stays empty. Lane 6 is left as it is.
        for (int col = 0; col <= 5; col++) {
            for (int row = 0; row < 8; row++) {
                TribalCanvas.board[col][row] = (row < 7) ? Math.abs(TribalCanvas.random.nextInt() % 7) + 1 : 0;
            }
        }
        TribalCanvas.firstTile = TribalCanvas.board[5][0];
        reset();
    }

    static final void reset() {
        GameSettings.score = 0;
        held = TribalCanvas.firstTile;
        lane = 2;
        // ZIEST is given back only here, once per game.
        ziest = true;
        flyMask = 0;
        chargeTimer = 0;
        munduTimer = 0;
        dropKind = 0;
        for (int l = 0; l < spearY.length; l++) {
            spearY[l] = -1;
        }
        newGame = false;
    }

    static final void step() {
        int[][] board = TribalCanvas.board;

        // The thrown mask rises one row a frame and stops in front of the nearest tribal.
        if (flyMask > 0) {
            // flyRow 8 is the chief's row below the board, so the first move enters row 7. land
            // runs on the frame the mask can rise no further.
            if (flyRow > 0 && board[flyLane][flyRow - 1] == 0) {
                flyRow--;
            } else {
                land();
            }
        }

        // This counts down before the spears move, so a spear arriving on MUNDU's last frame
        // already hits.
        if (munduTimer > 0) {
            munduTimer--;
        }

        for (int l = 0; l < spearY.length; l++) {
            if (spearY[l] >= 0) {
                spearY[l] += 4;
                // A spear that reaches the chief's row is gone either way. The return skips the
                // rest of the frame after end.
                if (spearY[l] >= CHIEF_Y) {
                    spearY[l] = -1;
                    if (l == lane && munduTimer == 0) {
                        end();
                        return;
                    }
                }
            }
        }

        // Now and then the front tribal of a random lane throws a spear.
        if (Math.abs(TribalCanvas.random.nextInt() % 40) == 0) {
            // A lane whose spear still flies, or that holds no tribal, throws nothing this time.
            int l = Math.abs(TribalCanvas.random.nextInt() % 6);
            int row = front(l);
            if (row >= 0 && spearY[l] < 0) {
                // The spear starts at the bottom edge of the thrower's row. Row 7 gives 20 + 26 *
                // 8 = 228, which is 13 frames from the chief.
                spearY[l] = TOP + ROW * (row + 1);
            }
        }

        if (dropKind > 0) {
            dropY += 4;
            if (dropY >= CHIEF_Y) {
                // A drop outside the chief's lane is lost. Kind 1 is MUNDU and any other kind is
                // SENSEI.
                if (dropLane == lane && dropKind == 1) {
                    munduTimer = MUNDU_FRAMES;
                } else if (dropLane == lane) {
                    // SENSEI destroys the front row of tribals.
                    for (int row = 7; row >= 0; row--) {
                        boolean found = false;
                        for (int l = 0; l < 6; l++) {
                            TribalCanvas.markedCells[l][row] = board[l][row] != 0;
                            found |= board[l][row] != 0;
                        }
                        if (found) {
                            break;
                        }
                    }
                    sweep(true);
                }
                dropKind = 0;
            }
        }

        // Every few seconds the formation charges one row; a tribal in row 7 reaches the chief.
        if (++chargeTimer >= CHARGE_FRAMES && flyMask == 0) {
            chargeTimer = 0;
            for (int l = 0; l < 6; l++) {
                // A tribal already in row 7 ends the game instead of leaving the board.
                if (board[l][7] != 0) {
                    end();
                    return;
                }
            }
            for (int l = 0; l < 6; l++) {
                // Rows shift from the bottom up, so each row copies its upper neighbour before
                // that one is overwritten.
                for (int row = 7; row > 0; row--) {
                    board[l][row] = board[l][row - 1];
                }
                board[l][0] = Math.abs(TribalCanvas.random.nextInt() % 7) + 1;
            }
        }
    }

    /**
     * The thrown mask joins the formation; two or more identical masks touching are destroyed.
     * With no room in front of row 7 it only counts against the tribal it hits.
     */
    static final void land() {
        // flyRow 8 means row 7 of the lane is taken, so the thrown mask gets no cell. In that case
        // marked starts at 1 for the mask itself.
        int marked = 1;
        if (flyRow < 8) {
            TribalCanvas.board[flyLane][flyRow] = flyMask;
            marked = mark(flyLane, flyRow, flyMask);
        } else {
            // One matching tribal in row 7 destroys it for 10, and the mask earns 10 more: 20 in
            // all.
            marked += mark(flyLane, 7, flyMask);
            GameSettings.score += (marked >= 2) ? 10 : 0;
        }
        // This is always called, because mark leaves cells marked even when nothing is destroyed.
        sweep(marked >= 2);
        // A destroying hit drops MUNDU or SENSEI one time in four, only while no other drop falls.
        if (marked >= 2 && dropKind == 0 && Math.abs(TribalCanvas.random.nextInt() % 4) == 0) {
            dropKind = 1 + Math.abs(TribalCanvas.random.nextInt() % 2);
            dropLane = flyLane;
            dropY = TOP + ROW * (flyRow + 1);
        }
        flyMask = 0;
        // The next mask is picked after the sweep, so destroyed masks are not offered.
        held = nextMask();
    }

    /**
     * Marks the cell and every identical mask touching it, and returns how many were marked.
     */
    static final int mark(int col, int row, int mask) {
        // There is no upper column check: lane 6's 10s never match a mask 1 to 7, so the fill
        // stops there.
        if (col < 0 || row < 0 || row > 7 || TribalCanvas.markedCells[col][row] || TribalCanvas.board[col][row] != mask) {
            return 0;
        }
        TribalCanvas.markedCells[col][row] = true;
        return 1 + mark(col - 1, row, mask) + mark(col + 1, row, mask) + mark(col, row - 1, mask) + mark(col, row + 1, mask);
    }

    /**
     * Clears the marks, destroying the marked tribals for 10 points each when destroy is true.
     */
    static final void sweep(boolean destroy) {
        for (int col = 0; col < 6; col++) {
            for (int row = 0; row < 8; row++) {
                if (TribalCanvas.markedCells[col][row] && destroy) {
                    TribalCanvas.board[col][row] = 0;
                    GameSettings.score += 10;
                }
                TribalCanvas.markedCells[col][row] = false;
            }
        }
    }

    /**
     * Returns the row of the lane's tribal nearest the chief, or -1 when the lane is empty.
     */
    static final int front(int col) {
        for (int row = 7; row >= 0; row--) {
            if (TribalCanvas.board[col][row] != 0) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Picks the next mask for the chief from those still worn in the formation.
     */
    static final int nextMask() {
        // Masks are weighted by how many tribals wear them. An empty board falls back to any mask
        // 1 to 7.
        int count = 0;
        for (int col = 0; col < 6; col++) {
            for (int row = 0; row < 8; row++) {
                if (TribalCanvas.board[col][row] != 0) {
                    count++;
                }
            }
        }
        if (count == 0) {
            return Math.abs(TribalCanvas.random.nextInt() % 7) + 1;
        }
        count = Math.abs(TribalCanvas.random.nextInt() % count);
        for (int col = 0; col < 6; col++) {
            for (int row = 0; row < 8; row++) {
                if (TribalCanvas.board[col][row] != 0 && count-- == 0) {
                    return TribalCanvas.board[col][row];
                }
            }
        }
        return 1;
    }

    /**
     * Game over: a high score goes to the name entry, any other back to the main menu.
     */
    static final void end() {
        GameSettings.gameMode = 2;
        if (GameSettings.score > ScoreStore.scores[4]) {
            TribalCanvas.scene = 6;
            // nameMode is 0 while no player name is kept, else 1.
            TribalCanvas.nameMode = (TribalCanvas.playerName.length() == 0) ? 0 : 1;
        } else {
            TribalCanvas.scene = 2;
        }
        toMenus();
    }

    /**
     * Hands over to the menus with the tattoos ready to slide in again.
     */
    static final void toMenus() {
        menus.slideSpeed = 25;
        menus.centerY = -45;
        menus.leftTattooX = -75;
        menus.rightTattooX = 315;
        menus.menuReady = false;
        TribalCanvas.subState = 0;
        TribalCanvas.menuIndex = 0;
        GameSettings.appState = 0;
    }

    static final void handleKey(int keyCode) {
        switch (keyCode) {
            // 52, 54, 53 and 49 are the MIDP codes of the number keys 4, 6, 5 and 1.
            case 52:
            case -3:
                if (lane > 0) {
                    lane--;
                }
                break;

            case 54:
            case -4:
                if (lane < 5) {
                    lane++;
                }
                break;

            case 53:
            case -5:
                if (flyMask == 0) {
                    flyMask = held;
                    flyLane = lane;
                    flyRow = 8;
                    held = 0;
                }
                break;

            case 49:
                // ZIEST, once a game, destroys every tribal on the screen.
                if (ziest) {
                    ziest = false;
                    for (int col = 0; col < 6; col++) {
                        for (int row = 0; row < 8; row++) {
                            TribalCanvas.markedCells[col][row] = TribalCanvas.board[col][row] != 0;
                        }
                    }
                    sweep(true);
                }
                break;

            case -6:
            case -7:
                GameSettings.paused = true;
                TribalCanvas.scene = 3;
                toMenus();
                break;
        }
    }

    static final void draw(Graphics g) {
        // 0x14 is TOP|LEFT, 0x03 centres an image and 0x21 hangs it from BOTTOM|HCENTER. Lane col
        // is centred at 20 + 40 * col.
        g.drawImage(TribalCanvas.background, 0, 0, 0x14);

        for (int col = 0; col < 6; col++) {
            for (int row = 0; row < 8; row++) {
                int mask = TribalCanvas.board[col][row];
                if (mask != 0) {
                    // Row centres run from 20 + 13 = 33 for row 0 to 215 for row 7.
                    g.drawImage(TribalCanvas.tileImages[mask], 20 + 40 * col, TOP + ROW / 2 + ROW * row, 0x03);
                }
            }
            if (spearY[col] >= 0) {
                g.drawImage(TribalCanvas.ballImages[0], 20 + 40 * col, spearY[col], 0x21);
            }
        }

        if (dropKind > 0) {
            g.drawImage(TribalCanvas.tileImages[8], 20 + 40 * dropLane, dropY, 0x21);
            GameSettings.copyFont.draw(g, (dropKind == 1) ? "MUNDU" : "SENSEI", 20 + 40 * dropLane, dropY - 24, 0x41, true);
        }

        if (flyMask > 0) {
            g.drawImage(TribalCanvas.ballImages[flyMask], 20 + 40 * flyLane, TOP + ROW / 2 + ROW * flyRow, 0x03);
        }

        // The chief, glowing while MUNDU guards him, with the mask he holds.
        g.setColor(munduTimer > 0 ? 0x00FFFF : 0xC08040);
        // The 24 px body sits 8 px in from each side of its 40 px lane.
        g.fillRect(40 * lane + 8, CHIEF_Y + 4, 24, 36);
        if (held > 0) {
            g.drawImage(TribalCanvas.ballImages[held], 20 + 40 * lane, CHIEF_Y + 4, 0x21);
        }

        GameSettings.copyFont.draw(g, "Score " + GameSettings.score, 2, 2, 0x22, true);
        if (ziest) {
            GameSettings.copyFont.draw(g, "ZIEST", 238, 2, 0x24, true);
        }
    }
}
