/*
 * Holds one estimated opponent position with a timestamp, rebuilt by whichever event last revealed
 * it. A bullet hit uses the impact point, and a collision projects one robot width along the
 * bearing. A bullet that hit us, or was shot down, is traced back along its heading by a guessed
 * 150 or 50 units. Its time is moved back by that distance divided by the bullet speed 20-3*power;
 * for example, a power 3 bullet flies 11 units per tick, so 150 units dates it about 13.6 ticks
 * earlier.
 */
package Galretec.doboh;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;

class Enemy{
    public double x;
    public double y;
    public double d; //distance
    public double time; //time of last update
    public double hv;
    public String name;
    public double l; //energy left
    public double h; //heading
    public double a; //angle
    public double w; //width
    
    public void Init(){
    	time = -80;
    	time = 0;
    	x = 200;
    	y = 200;
    }

    public Enemy(){
    	time = 0; //so he's not standing in the corner on turn 1
    	x = 200;
    	y = 200;
    }

    public Enemy(BulletHitBulletEvent e, AdvancedRobot r)
    {
        Bullet b = e.getHitBullet();
        this.name=b.getName();
        this.d=50;
        this.time = r.getTime() - d/(20-3*b.getPower());
        this.x = b.getX()+Math.sin(b.getHeadingRadians()-Math.PI)*d;
        this.y = b.getY()+Math.cos(b.getHeadingRadians()-Math.PI)*d;
    }

    public Enemy(HitRobotEvent e, AdvancedRobot r){
        this.name=e.getName();
        this.time = r.getTime();
        this.d=r.getWidth();
        // The event bearing is relative to our heading, so adding the heading gives an absolute
        // angle; sin gives the x offset and cos the y offset, as Robocode angles run clockwise
        // from north.
        this.x = r.getX()+Math.sin(e.getBearingRadians()+r.getHeadingRadians())*d;
        this.y = r.getY()+Math.cos(e.getBearingRadians()+r.getHeadingRadians())*d;
        this.l = e.getEnergy();
    }

    public Enemy(HitByBulletEvent e, AdvancedRobot r){
        this.name=e.getName();
        this.d=150;
        this.time = r.getTime() - d/(20-3*e.getBullet().getPower());
        this.x = r.getX()+Math.sin(e.getBullet().getHeadingRadians()-Math.PI)*d;
        this.y = r.getY()+Math.cos(e.getBullet().getHeadingRadians()-Math.PI)*d;
    }

    public Enemy(BulletHitEvent e, AdvancedRobot r){
        this.name=e.getName();
        this.x = e.getBullet().getX();
        this.y = e.getBullet().getY();
        this.d=Math.sqrt((this.x-r.getX())*(this.x-r.getX())+(this.y-r.getY())*(this.y-r.getY()));
        this.time = r.getTime();
        this.l = e.getEnergy();
    }
}
