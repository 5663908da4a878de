/*
 * Saves factory points and levels and one mission result through a SaveManager, then reads them
 * back through a second instance and straight from mission.mk. This checks the file layout: level,
 * then progress, then one line for each of the 100 mission states.
 */
package com.quasania.metalknightfree_gl_en;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveManagerTest {
    @Test
    public void writesAndReadsBackMissionFileAndFactory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SaveManager save = new SaveManager(context);
        save.saveFactory(450, new int[] {1, 2, 3, 0, 1, 2, 3});
        // The returned states array matches the file: index 2 holds the saved rank 2, and every
        // other index holds 7.
        int[] states = save.saveMission(3, 1, 3, null, 2);

        SaveManager again = new SaveManager(context);
        // loadPoint2 is static, so the stored points come back without an instance.
        assertEquals(450, SaveManager.loadPoint2());
        assertArrayEquals(new int[] {1, 2, 3, 0, 1, 2, 3}, again.loadFactory());
        assertEquals(1, again.loadMission());
        // mission.mk as changeScene(4) reads it: level, progress, then the 100 mission states
        BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput("mission.mk")));
        assertEquals("1", in.readLine());
        assertEquals("3", in.readLine());
        for (int i = 0; i < 100; i++) {
            assertEquals(i == 2 ? 2 : 7, Integer.parseInt(in.readLine()));
        }
        in.close();
        assertEquals(2, states[2]);
    }
}
