package Galretec.doboh;

import robocode.AdvancedRobot;
import robocode.util.Utils;

class antiStaticRifle{

	/**
	 * Static, so it persists across rounds. The constructor still recreates every cell each round,
	 * wiping learned hits, and restarts lasthit with the round's clock.
	 */
	static long lasthit = 0;
	static double lastx = 0;
	static double lasty = 0;
	
	static final int NFIELDS = 30;
	
	static SegmentStats[][] stats = new SegmentStats[NFIELDS][NFIELDS];
	static double intevallx;
	static double intevally;
	
	/*
	 * inform rifle about a new hit
	 */
	public void Hit(long time, double x, double y){
		// The hit is filed under the cell of the previous hit, so each cell predicts the next hit
		// after one there.
		stats[(int) (lastx/intevallx)][(int) (lasty/intevally)].newHit(time-lasthit,x,y);
		lastx=x;
		lasty=y;
		lasthit=time;
	}
	
	/*
	 * fire ( try to match patterns )
	 */
	public void Fire(AdvancedRobot r, Enemy enemy){
		Hit h;
		double a=0, dx, dy, d,t, t1, t2;
		double power;
		//get table at last position when fired and find next hit position by time
		h = stats[(int) (lastx/intevallx)][(int) (lasty/intevally)].nextHit(r.getTime()-lasthit);
		
		dx = h.x - r.getX();
		dy = h.y - r.getY();
		d = Math.sqrt(dx*dx+dy*dy); // d = distance

		//bullet speed
		t1 = d/19.7; //t1 = time bullet needs until impact
		//enemy speed
		t2 = d/(8+3); //t2 = time enemy needs until impact
		
		//if we cant match a patter fire directly
		if ((r.getTime()-lasthit+t1>h.tdiff) || (r.getTime()-lasthit+t2+2*t1<h.tdiff) || h.tdiff==0){
			// Also rewrites the shared enemy's position. Its time stays stale, so this branch
			// repeats until a new event arrives.
			if (r.getTime()-enemy.time > 40){ //don't move?!-> fire at center
				power = 0.1;
				enemy.x=200;
				enemy.y=200;
				dx = enemy.x - r.getX();
				dy = enemy.y - r.getY();
				// The gun sweeps 3 degrees per tick, a full circle every 120 ticks.
				a = Utils.normalRelativeAngle(Math.toRadians(r.getTime()*3));
			} else {
				power = 3;
				dx = enemy.x - r.getX();
				dy = enemy.y - r.getY();
				a = Math.PI / 2 - Math.atan2(dy,dx);
			}
		} else {
			t = h.tdiff - (r.getTime()-lasthit);
			// Power falls as the required speed d/t rises. For example, d=300 and t=30 give
			// 6-3.33=2.67.
			power = -(d/t/3)+6;
			a=Math.PI / 2 - Math.atan2(dy,dx);
			// The gun turns even when the power is out of range and no shot is fired.
			r.setTurnGunRightRadians(Utils.normalRelativeAngle(a - r.getGunHeadingRadians()));
			if (power > 0.1  && power <3)
				r.setFire(power);
            System.out.println("got pattern");
			return;
		}
		
		//fire
		r.setTurnGunRightRadians(Utils.normalRelativeAngle(a - r.getGunHeadingRadians()));
		r.setFire(power);
	}
	
	antiStaticRifle(AdvancedRobot r){
		lasthit = 0;
		intevallx=r.getBattleFieldWidth()/NFIELDS;
        intevally=r.getBattleFieldHeight()/NFIELDS;
		
		for (int x = 0; x < NFIELDS; x++){
            for (int y = 0; y < NFIELDS; y++){
            	stats[x][y] = new SegmentStats();
        	}
        }
		
	}
}
