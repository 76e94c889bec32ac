import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Persistent game settings and high score table, kept in the "recGameSet" record store.
 * <p>
 * The first three records hold settings, the following five hold the high scores as "name^score".
 * Default values are written when the store is empty.
 * </p>
 **/


public final class ScoreStore {
    static RecordStore recordStore;
    static String[] defaultRecords = {"1", "1", "50", "A^60", "B^50", "C^40", "D^30", "E^20"};
    static String[] names = new String[5];
    static int[] scores = new int[5];

    static final void load() {
        int i;

        try {

            recordStore = RecordStore.openRecordStore("recGameSet", true);

            // If there are no records then populate the set with original information
            if (recordStore.getNumRecords() == 0) {

                // Record ids follow insertion order, so defaults land as ids 1 to 8 in the layout
                // load reads back.
                for (i = 0; i < defaultRecords.length; i++) {
                    byte[] recString = defaultRecords[i].getBytes();
                    recordStore.addRecord(recString, 0, recString.length);
                }

                // Parse the default high scores
                for (i = 0; i < names.length; i++) {
                    // Entries are split at the first '^'; a name containing '^' would not read
                    // back as written.
                    names[i] = defaultRecords[i + 3].substring(0, defaultRecords[i + 3].indexOf('^'));
                    scores[i] = Integer.parseInt(defaultRecords[i + 3].substring(defaultRecords[i + 3].indexOf('^') + 1));

                }
            }

            // We have at least one record, or more, so update all where relevant
            else {
                byte[] buffer = new byte[1];


                // Record ids start at 1, so id i fills defaultRecords[i - 1], keeping the array in
                // step with what save writes.
                for (i = 1; i <= recordStore.getNumRecords(); i++) {
// allocate or re-allocate if needed
                    if (recordStore.getRecordSize(i) > buffer.length) {
                        // The buffer only grows, so it always fits the largest record read so far.
                        buffer = new byte[recordStore.getRecordSize(i)];
                    }

                    int length = recordStore.getRecord(i, buffer, 0);

                    // The stored text replaces the default entry, so later loads and saves keep
                    // eight entries.
                    defaultRecords[i - 1] = new String(buffer, 0, length);

                    // Record number 1: numeric setting
                    if (i == 1) {
                        GameSettings.setting = Integer.parseInt(defaultRecords[i - 1]);
                    }

                    // Record number 2: sound on or off, stored as "0" when on
                    else if (i == 2) {
                        if (defaultRecords[i - 1].equals("0")) {
                            GameSettings.soundOn = true;
                        } else {
                            GameSettings.soundOn = false;
                        }
                    }

                    // Record number 3: what is the volume level
                    else if (i == 3) {
                        TribalCanvas.volume = Integer.parseInt(defaultRecords[i - 1]);
                    }


                    // Records 4 to 8 are for names and scores
                    else if ((i >= 4) && (i <= 8)) {
                        names[i - 4] = defaultRecords[i - 1].substring(0, defaultRecords[i - 1].indexOf('^'));
                        scores[i - 4] = Integer.parseInt(defaultRecords[i - 1].substring(defaultRecords[i - 1].indexOf('^') + 1));
                    }
                }
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            // Fields parsed before the failure keep their new values; the rest keep what they had.
            try {
                recordStore.closeRecordStore();
            } catch (Exception ee) {
            }
        }
    }

    static final void save() {
        String record = "";
        int i;

        // delete the existing record store, if any record store exists, for rewriting
        try {
            // Deleting and re-adding restarts record ids at 1, matching the order load expects.
            if (RecordStore.listRecordStores() != null) {
                RecordStore.deleteRecordStore("recGameSet");
            }

// open a new record store up
            recordStore = RecordStore.openRecordStore("recGameSet", true);

            // Loops over defaultRecords only for its length of eight; the values come from the
            // game state.
            for (i = 0; i < defaultRecords.length; i++) {
                record = "";

                if (i == 0) {
                    record = Integer.toString(GameSettings.setting);
                }

                else if (i == 1) {
                    // Inverse encoding: "0" means on, matching load.
                    if (GameSettings.soundOn) {
                        record = "0";
                    } else {
                        record = "1";
                    }
                }

                else if (i == 2) {
                    record = Integer.toString(TribalCanvas.volume);
                }


                else if ((i >= 3) && (i <= 7)) {
                    // Written as name^score, the format load splits.
                    record = names[i - 3] + "^" + scores[i - 3];

                }

                byte[] recString = record.getBytes();
                recordStore.addRecord(recString, 0, recString.length);
            }

            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("updateRecordStore() error = " + e);
            try {
                recordStore.closeRecordStore();
            } catch (Exception ee) {
            }
        }
    }

    static final void addScore(String name, int score) {
        int pos = 0;
        boolean written = false;

        // find the position to place the score at
        while ((!written) && (pos < 4)) {
            // Using >= puts a new score above an existing equal one.
            if (score >= scores[pos]) {
                written = true;
            } else {
                pos++;
            }
        }

        // Move the accumulated names down
        for (int i = names.length - 1; i > pos; i--) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }

        names[pos] = name;
        scores[pos] = score;
    }

    static final void drawScores(Graphics g) {
        g.translate(20, 60);
        GameSettings.copyFont.draw(g, "Name", 50, 43, 34 , true);
        GameSettings.copyFont.draw(g, "Score", 120, 43, 34 , true);

        for (int i = 0; i < names.length; i++) {
            GameSettings.copyFont.draw(g, names[i], 55, 65 + (i * 15), 34 , true);
            GameSettings.copyFont.draw(g, "" + scores[i], 125, 65 + (i * 15), 34 , true);
        }

        g.translate(-20, -60);

    }

}
