package Galretec.doboh;

import static org.junit.Assert.*;

import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.WinEvent;

/**
 * The rules that DoBoh's jobs rest on, through its classes, on a robot outside the engine.
 */
public class RulesTest {

    /** DoBoh at (400,300) on an 800x600 field, heading north at tick 100; it records what it is told to do. */
    static class FakeRobot extends DoBoh {
        double x = 400, y = 300, gunTurn, fired, turn, ahead;
        long time = 100;

        public double getX() { return x; }
        public double getY() { return y; }
        public long getTime() { return time; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
        public double getWidth() { return 36; }
        public double getHeadingRadians() { return 0; }
        public double getGunHeadingRadians() { return 0; }
        public void setTurnGunRightRadians(double a) { gunTurn = a; }
        public void setFire(double power) { fired = power; }
        public void setTurnRightRadians(double a) { turn = a; }
        public void setAhead(double d) { ahead = d; }
    }

    static void assertEnemy(Enemy e, double x, double y, double time) {
        assertEquals("duck", e.name);
        assertEquals(x, e.x, 1e-9);
        assertEquals(y, e.y, 1e-9);
        assertEquals(time, e.time, 1e-9);
    }

    @Test
    public void enemyIsEstimatedFromEachEvent() {
        FakeRobot r = new FakeRobot();
        // where our bullet struck
        assertEnemy(new Enemy(new BulletHitEvent("duck", 50, new Bullet(0, 500, 300, 3, "DoBoh", "duck", false, 1)), r), 500, 300, 100);
        // 150 back along the path of a power 1 bullet that came from the south
        assertEnemy(new Enemy(new HitByBulletEvent(0, new Bullet(0, 400, 300, 1, "duck", "DoBoh", false, 2)), r), 400, 150, 100 - 150 / 17.0);
        // one robot width away, to the east
        assertEnemy(new Enemy(new HitRobotEvent("duck", Math.PI / 2, 80, false), r), 436, 300, 100);
        // 50 back along the path of a power 3 bullet that flew east
        assertEnemy(new Enemy(new BulletHitBulletEvent(new Bullet(0, 300, 300, 1, "DoBoh", null, false, 3),
                new Bullet(Math.PI / 2, 300, 300, 3, "duck", null, false, 4)), r), 250, 300, 100 - 50 / 11.0);
    }

    @Test
    public void rifleFiresAtTheEstimateSweepsWhenItIsStaleAndShootsLearnedPatterns() {
        FakeRobot r = new FakeRobot();
        antiStaticRifle.lasthit = 0;
        antiStaticRifle.lastx = antiStaticRifle.lasty = 0;
        antiStaticRifle rifle = new antiStaticRifle(r);
        Enemy enemy = new Enemy();
        enemy.x = 500;
        enemy.y = 300;
        enemy.time = 60;
        rifle.Fire(r, enemy);
        assertEquals(3, r.fired, 0);
        assertEquals(Math.PI / 2, r.gunTurn, 1e-9);

        enemy.time = 59;
        rifle.Fire(r, enemy);
        assertEquals(0.1, r.fired, 0);
        assertEquals(200, enemy.x, 0);
        assertEquals(200, enemy.y, 0);
        assertEquals(-Math.PI / 3, r.gunTurn, 1e-9); // 300 degrees at tick 100

        // two hits at (100,100) 30 ticks apart: the next one is due 30 ticks after the last
        rifle.Hit(10, 100, 100);
        rifle.Hit(40, 100, 100);
        r.time = 45;
        rifle.Fire(r, enemy);
        assertEquals(-(Math.sqrt(300 * 300 + 200 * 200) / 25 / 3) + 6, r.fired, 1e-9);
        r.time = 51;
        r.fired = 0;
        rifle.Fire(r, enemy);
        assertEquals(0, r.fired, 0); // power below 0.1
    }

    @Test
    public void roundIsScoredOnItsModeAndNotSavedWithoutAnEnemyName() {
        FakeRobot r = new FakeRobot();
        r.move = new Movement(r, new Enemy(), false);
        assertFalse(r.move.save);
        for (int mode = 0; mode < Movement.NMOVES; mode++) {
            r.move.cmovement = mode;
            int[] wins = Movement.wins.clone(), looses = Movement.looses.clone();
            r.onWin(new WinEvent());
            r.onDeath(new DeathEvent());
            wins[mode]++;
            looses[mode]++;
            assertArrayEquals(wins, Movement.wins);
            assertArrayEquals(looses, Movement.looses);
        }
    }

    @Test
    public void bulletHitsFromAfarAndRamsMarkTheGridAndOwnRamsReverse() {
        FakeRobot r = new FakeRobot();
        r.move = new Movement(r, new Enemy(), false);
        int marks = Movement.hits[15][15];
        DoBoh.enemy.x = 400;
        DoBoh.enemy.y = 340;
        HitByBulletEvent hit = new HitByBulletEvent(0, new Bullet(0, 400, 300, 1, "duck", "DoBoh", false, 1));
        r.onHitByBullet(hit); // the estimate was 40 away, and is now 150
        assertEquals(marks, Movement.hits[15][15]);
        r.onHitByBullet(hit);
        assertEquals(marks + 1, Movement.hits[15][15]);
        r.onHitRobot(new HitRobotEvent("duck", 0, 80, false));
        assertEquals(1, r.move.movedirection);
        r.onHitRobot(new HitRobotEvent("duck", 0, 80, true));
        assertEquals(-1, r.move.movedirection);
        assertEquals(marks + 3, Movement.hits[15][15]);
    }

    @Test
    public void goodPlacesStaysInACellNotHitAndLeavesAHitOne() {
        FakeRobot r = new FakeRobot();
        r.move = new Movement(r, new Enemy(), false);
        Movement.hits = new int[Movement.NFIELDS][Movement.NFIELDS];
        Movement.nhits = 0;
        r.move.GoodPlaces(r, DoBoh.enemy);
        assertEquals(0, r.ahead, 0);
        r.move.Hit(r);
        r.move.GoodPlaces(r, DoBoh.enemy);
        assertEquals(20, r.ahead, 0);
        assertEquals(Math.PI, Math.abs(r.turn), 1e-9); // to the cell south of it, half as far off as those beside it
    }
}
