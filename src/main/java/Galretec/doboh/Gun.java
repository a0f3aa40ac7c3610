/*
 * Thin wrapper that passes each turn's firing, and each bullet hit we land, on to a rifle built
 * for the robot.
 */
package Galretec.doboh;

import robocode.AdvancedRobot;

class Gun {
    antiStaticRifle rifle;
    AdvancedRobot r;

    public void Step(Enemy enemy){
        rifle.Fire(r,enemy);
    }

    public void Hit(long time, double x, double y){
        rifle.Hit(time, x, y);
    }

    public Gun(AdvancedRobot robot){
        rifle = new antiStaticRifle(robot);
        this.r = robot;
    }
}
