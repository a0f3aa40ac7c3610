package Galretec.doboh;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.ZoneId;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * DoBoh's jobs run in the real Robocode engine, on the home that the build prepares.
 */
public class BattleTest {

    static final File HOME = new File("target/robocode");
    static final File DATA = new File(HOME, "robots/Galretec/doboh/DoBoh.data");

    static {
        // DoBoh's first zip entry loads the time zone rules, which here would read this JVM's
        // class folders: a security violation that the start, with jars alone, doesn't meet.
        ZoneId.systemDefault().getRules();
    }

    BattleResults[] results;
    StringBuilder printed = new StringBuilder();

    void battle(int rounds, String robots) {
        RobocodeEngine engine = new RobocodeEngine(HOME);
        engine.addBattleListener(new BattleAdaptor() {
            public void onBattleCompleted(BattleCompletedEvent e) {
                results = e.getSortedResults();
            }

            public void onTurnEnded(TurnEndedEvent e) {
                for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots()) {
                    if (robot.getName().startsWith("Galretec.doboh.DoBoh"))
                        printed.append(robot.getOutputStreamSnapshot());
                }
            }
        });
        engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("Galretec.doboh.DoBoh*," + robots)), true);
        engine.close();
    }

    /** The tests share the start's Robocode home, and leave DoBoh's data folder empty. */
    @AfterClass
    public static void clearData() {
        File[] files = DATA.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            assertTrue(files[i].delete());
    }

    /** Sum of both modes' wins and looses in a stats file, read the way Movement.readStats reads it. */
    static int scored(String file) throws Exception {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(DATA, file)));
        zip.getNextEntry();
        ObjectInputStream in = new ObjectInputStream(zip);
        in.readObject();
        in.readObject();
        int[] wins = (int[]) in.readObject();
        int[] looses = (int[]) in.readObject();
        in.close();
        return wins[0] + wins[1] + looses[0] + looses[1];
    }

    @Test
    public void fightsAndWinsAgainstASittingDuck() {
        battle(3, "sample.SittingDuck");
        assertTrue(results[0].getTeamLeaderName().startsWith("Galretec.doboh.DoBoh"));
        assertTrue(results[0].getBulletDamage() > 0);
        assertTrue(printed.indexOf("Hit") >= 0);
        assertTrue(printed.indexOf("rating: ") >= 0);
    }

    @Test
    public void keepsStatsPerOpponentAcrossBattles() throws Exception {
        clearData();
        battle(3, "sample.SittingDuck");
        // 7 from the starting record, one more for each round from round 2 on
        assertEquals(9, scored("move_sample.SittingDuck.zip"));
        battle(3, "sample.SittingDuck");
        assertEquals(11, scored("move_sample.SittingDuck.zip"));
    }

    @Test
    public void meleeKeepsOneStatsFile() throws Exception {
        clearData();
        battle(2, "sample.SittingDuck,sample.Target");
        assertEquals(8, scored("move_meele.zip"));
        assertArrayEquals(new String[] {"move_meele.zip"}, DATA.list());
    }
}
