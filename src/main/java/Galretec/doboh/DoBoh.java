/*
 * Robocode droid whose main loop, each turn, lets the gun aim and fire, lets the movement steer,
 * then scans. Bullet and collision events replace the shared static enemy estimate with a position
 * inferred from where the event happened. The melee flag must be set before Movement is built,
 * because Movement picks its stats file from it. On death or win, Movement records the round
 * result for its chosen behaviour.
 */
package Galretec.doboh;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.Droid;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.WinEvent;

public class DoBoh extends AdvancedRobot implements Droid {

    boolean meele;

    static Gun gun;
    Movement move;

    static Enemy enemy = new Enemy();

    public DoBoh() {
        super();
        meele = false;
    }

    //basic stuff
    @Override
	public void run() {
        // More than one opponent at the start counts as melee.
        if (getOthers() > 1){
            meele = true;
        }
        enemy.Init();

        setColors(Color.red,Color.red,Color.red);
        setAdjustGunForRobotTurn(true);

        move = new Movement(this, enemy, meele);
        gun = new Gun(this);

        //main loop
        while(true){
            gun.Step(enemy);
            move.Run(this, enemy);
            scan();
        }
    }

    public void onBulletHit(BulletHitEvent e){
        gun.Hit(this.getTime(), e.getBullet().getX(), e.getBullet().getY());
        enemy = new Enemy(e,this);
    }

    public void onHitByBullet(HitByBulletEvent e){
        double distance = 0;
        distance = (enemy.x-this.getX())*(enemy.x-this.getX())+(enemy.y-this.getY())*(enemy.y-this.getY());
        distance = Math.sqrt(distance);

        // Hits taken more than 50 units from the last known enemy position are added to the
        // current grid cell's hit count.
        if (distance > 50){
            move.Hit(this);
        }
        enemy = new Enemy(e,this);
    }

    public void onHitRobot(HitRobotEvent e){
        move.Ram(this, e);
        enemy = new Enemy(e,this);
    }

    public void onBulletHitBullet(BulletHitBulletEvent e){
        enemy = new Enemy(e,this);
    }

    public void onDeath(DeathEvent event){
        move.EndMovement(this,enemy, meele, false);
    }

    public void onWin(WinEvent event){
        move.EndMovement(this,enemy, meele, true);
    }

}
