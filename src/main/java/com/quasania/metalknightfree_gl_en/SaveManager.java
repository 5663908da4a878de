/*
 * Stores save data in two places. Points, factory levels and best scores are in SharedPreferences;
 * mission progress is in a text file that is rewritten whole on every save. Mission, spawn and
 * free-play tables are not stored: each is computed from the mission number on every call.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Saved game data: the points and the seven factory levels and the best mission scores in the
 * app's preferences, and the mission progress in the private file mission.mk (line 1 the
 * mission level, line 2 the progress, then one state line per mission, 7 = not cleared). Also
 * hands out the stage tables of the 100 missions and of free play.
 */
final class SaveManager {
    /**
     * Static, set by every construction; loadPoint2 needs a SaveManager to exist first.
     */
    static SharedPreferences prefs;
    final Context context;

    SaveManager(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE.
        prefs = context.getSharedPreferences("MKPlayView", 0);
        // A first start has no mission.mk yet: it begins at level 1 with nothing cleared.
        if (!context.getFileStreamPath("mission.mk").exists()) {
            // The written file has a level line of 1, a progress line of 0, then 100 lines of 7.
            saveMission(0, 1, 0, null, 7);
        }
    }

    static int loadPoint2() {
        // A player with no save starts with 100 points.
        return prefs.getInt("point2", 100);
    }

    int[] loadFactory() {
        int[] levels = new int[7];
        for (int i = 0; i < 7; i++) {
            // Keys are factory0 to factory6; a missing key reads as level 0.
            levels[i] = prefs.getInt("factory" + i, 0);
        }
        return levels;
    }

    /**
     * levels must have at least 7 entries; commit() writes synchronously.
     */
    void saveFactory(int score, int[] levels) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("point2", score);
        for (int i = 0; i < 7; i++) {
            editor.putInt("factory" + i, levels[i]);
        }
        editor.commit();
    }

    int getTotalScore() {
        return prefs.getInt("missionTotalScore", 0);
    }

    int loadMissionScore(int mission) {
        return prefs.getInt("missionScore" + mission, 0);
    }

    void saveMissionScore(int mission, int score) {
        // The total is kept up to date without summing all missions. Example: total 500, old score
        // 120, new score 200 gives 580.
        int total = getTotalScore() - loadMissionScore(mission) + score;
        prefs.edit().putInt("missionScore" + mission, score).putInt("missionTotalScore", total)
                .commit();
    }

    /** The mission level, line 1 of mission.mk; 1 while nothing is saved. */
    int loadMission() {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.openFileInput("mission.mk")));
            try {
                // A missing file throws FileNotFoundException, which is an IOException, and an
                // empty file makes readLine return null, which parseInt rejects; both give 1.
                return Integer.parseInt(reader.readLine());
            } finally {
                // Closes the reader even when parsing throws.
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            return 1;
        }
    }

    /** Records the rank of the mission just played if it is better, and writes mission.mk. */
    int[] saveMission(int mission, int level, int progress, int[] states, int rank) {
        if (states == null) {
            states = new int[100];
            java.util.Arrays.fill(states, 7);
        }
        // A lower rank is better. Example: an old state of 7 and a rank of 3 store 3, and a later
        // rank of 5 leaves the 3. Mission 0 changes nothing.
        if (mission >= 1 && mission <= 100 && rank < states[mission - 1]) {
            states[mission - 1] = rank;
        }
        StringBuilder text = new StringBuilder();
        // The progress line covers the mission just played (update() passes the progress before
        // it); a progress of 0 makes changeScene(4) skip the state lines.
        text.append(level).append('\n').append(Math.max(progress, mission)).append('\n');
        for (int state : states) {
            text.append(state).append('\n');
        }
        try {
            OutputStreamWriter writer = new OutputStreamWriter(
                    context.openFileOutput("mission.mk", Context.MODE_PRIVATE));
            writer.write(text.toString());
            writer.close();
        } catch (IOException e) {
            // A failed write is only logged; the updated states are still returned.
            e.printStackTrace();
        }
        // The same array the caller passed in, updated in place, or the new default array.
        return states;
    }

    /** Wipes the mission progress (mission.mk as on a first start), the best scores and the factory. */
    void clear() {
        saveMission(0, 1, 0, null, 7);
        SharedPreferences.Editor editor = prefs.edit();
        // getAll() returns a separate map, so removing keys through the editor does not disturb
        // this loop.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("missionScore") || key.startsWith("factory")
                    || key.equals("point2")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /** Mission params: [1] the kills that clear it, [2] the enemy pool size, [4] the background 1..6. */
    int[] loadMissionParams(int mission) {
        // Example: mission 12 gives {12, 42, 22, 0, 3}; the background repeats every 30 missions,
        // so mission 31 is back to 1.
        return new int[] {mission, 30 + mission, 20 + mission / 5, 0, (mission - 1) / 5 % 6 + 1};
    }

    /**
     * Mission spawn table, four rows (tableRow 0..3; the same row here), each: [0] the enemies on
     * screen at once, then nine pairs of an enemy type 1..31 (a row of slotValues) and its weight
     * in percent.
     */
    int[][] loadSpawnTable(int mission) {
        int[] row = new int[19];
        int[] weights = {20, 20, 15, 15, 10, 10, 5, 3, 2};
        // Mission 1 allows 3 at once and mission 100 allows 15.
        row[0] = Math.min(3 + mission / 8, 16);
        for (int k = 1; k <= 9; k++) {
            // The nine types are consecutive and wrap after 31. Mission 1 gets types 1..9 and
            // mission 9 gets 3..11; the weights add up to 100.
            row[2 * k - 1] = ((mission - 1) / 4 + k - 1) % 31 + 1;
            row[2 * k] = weights[k - 1];
        }
        // All four entries are the same array, so changing one row changes all of them.
        return new int[][] {row, row, row, row};
    }

    /** Free play: the enemies on screen at once for levels 0..73 (the pool holds 50). */
    int[] loadFreePlayLevels() {
        int[] levels = new int[74];
        for (int level = 0; level < 74; level++) {
            // Integer division: level 0 gives 4, level 36 gives 26 and level 73 gives 50.
            levels[level] = 4 + level * 46 / 73;
        }
        return levels;
    }
}
