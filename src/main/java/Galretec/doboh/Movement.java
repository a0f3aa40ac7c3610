/*
 * Picks one of two movement behaviours per round by weighted random choice on (wins/looses)^2,
 * runs it every turn, and keeps learned stats in a file per opponent, or in one shared file in
 * melee. The battlefield is split into a 30x30 grid, and static arrays count hits taken (hits) and
 * ticks spent (time) per cell. The constructor must run first, because it sets the cell size and
 * resets time, wins and looses; it then loads saved stats and only then chooses cmovement. hits is
 * never reset by the constructor. EndMovement scores the chosen behaviour and writes the file.
 */
package Galretec.doboh;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;
import robocode.RobocodeFileOutputStream;
import robocode.util.Utils;

class Movement{

	//size of grid squares
	static double intevallx,intevally;

	static final double pow = 2;
    /**
     * Index 0 runs GoodPlaces and index 1 runs Perpendikular.
     */
    static final int NMOVES=2;

    static final int NFIELDS=30;

    int cmovement;

	static int[][] hits  = new int[NFIELDS][NFIELDS];
	static long[][] time = new long[NFIELDS][NFIELDS];

	static int[] wins    = new int[NMOVES];
	static int[] looses  = new int[NMOVES];
    static int nhits=0,hitspen=0,hitsgoodp=0;

    /**
     * Either +1 or -1; it flips at walls and on rams we caused, and it sets the sign of the
     * steering corrections.
     */
    int movedirection;
    double moverotation;
    /**
     * Cleared when no enemy name is known, which makes writeStats do nothing.
     */
    boolean save;

    //chooses a movement behaviour
    private final int getBestMovement(){
        double probsum, prob;
        probsum=0;

        for (int a=0; a<NMOVES; a++)
        {
            System.out.println("wins: " + wins[a] + " looses: " + looses[a] + " rating: " + Math.pow((double) wins[a]/looses[a], pow));
            probsum+=Math.pow((double)wins[a]/looses[a],pow);
        }

        // The random value lands in [0, probsum); the second loop walks the running sum again and
        // returns the first behaviour whose cumulative weight reaches it.
        prob=Math.random()*probsum;
        probsum=0;

        for (int a=0; a<NMOVES; a++)
        {
            probsum+=Math.pow((double)wins[a]/looses[a],pow);
            if (prob <= probsum)
            {
                return a;
            }
        }

        return 0;
    }

    public void EndMovement(AdvancedRobot r, Enemy enemy, boolean meele, boolean win){
    	if (win){
    		wins[cmovement]++;
    	} else {
    		looses[cmovement]++;
    	}

        // Saving at the end of every round lets the next round's constructor load the updated
        // tables.
        writeStats(r, enemy, meele);
    }

    void Run(AdvancedRobot r, Enemy enemy){
        // A cell index is the coordinate divided by the cell size and truncated; on an 800-wide
        // field a cell is about 26.7 wide, so x=400 falls in cell 15.
        time[(int) (r.getX()/intevallx)][(int) (r.getY()/intevally)] += 1;
        if (cmovement==0)
            GoodPlaces(r, enemy);
        else if (cmovement==1)
            Perpendikular(r, enemy);
    }

    // wird gerufen wenn DoBoh von einem roboter gerammt wurde
    void Ram(AdvancedRobot r, HitRobotEvent e){
        // Reverse the travel direction only when we drove into the other robot.
        if (e.isMyFault()){movedirection*=-1;}
        hits[(int) (r.getX()/intevallx)][(int) (r.getY()/intevally)]++;
        nhits++;
    }

    //wird von main gerufen wenn DoBoh getroffen wurde
    void Hit(AdvancedRobot r){
        hits[(int) (r.getX()/intevallx)][(int) (r.getY()/intevally)]++;
        nhits++;
        // The two counters are raised in turn, so they stay equal or hitspen leads by one.
        if (hitspen>hitsgoodp) {hitsgoodp++;}
        else hitspen++;
    }

	//moves around Roboter gotoing in perpenicular direction
	void Perpendikular(AdvancedRobot r, Enemy enemy){
		double dx, dy;
		double a;
		
		dx=enemy.x-r.getX();
		dy=enemy.y-r.getY();
		
		// Converts the atan2 angle (counterclockwise from east) into a Robocode heading (clockwise
		// from north); an enemy straight north gives atan2=π/2, so a=0.
		a=Math.PI / 2 - Math.atan2(dy,dx);
		
		//Umkehrpunkte
		if (r.getX() + r.getWidth()/2 + Math.sin(r.getHeadingRadians())*15*movedirection >= r.getBattleFieldWidth() || r.getX() - r.getWidth()/2 + Math.sin(r.getHeadingRadians())*15*movedirection <= 0
				|| r.getY() + r.getWidth()/2 + Math.cos(r.getHeadingRadians())*15*movedirection >= r.getBattleFieldHeight() || r.getY() - r.getWidth()/2 + Math.cos(r.getHeadingRadians())*15*movedirection <= 0){
			movedirection*=-1;
		}
		
		// Adding π/2 makes the target heading perpendicular to the line to the enemy, so the robot
		// circles it.
		moverotation=Utils.normalRelativeAngle(a-r.getHeadingRadians()+Math.PI/2);
								
		//Avoid collision
		moverotation+=keepDistance(r, enemy);
		
		//Avoid wall
		moverotation+=avoidCorners(r);
		
		//move
		r.setTurnRightRadians(moverotation);
		r.setAhead(20*movedirection);
    }

    //move to good looking places for enemy bullets, and use bad places for enemy bullets as mine-fields
    void GoodPlaces(AdvancedRobot r, Enemy enemy){
        //variables
        double a;
        int dx,dy;
        // The base cost is the distance in cells from the robot, with rows weighted half; a cell 3
        // columns and 4 rows away costs 3 + 2 = 5.
        double[][] rating = new double[NFIELDS][NFIELDS]; //matrix for temporary results

        //get middle of Roboter
        int myx = (int) (r.getX()/intevallx);
        int myy = (int) (r.getY()/intevally);

        //calculate base minefiled
        for (int x = 0; x < NFIELDS; x++){
            for (int y = 0; y < NFIELDS; y++){
                rating[x][y]=Math.abs(myx-x) + (double) Math.abs(myy-y)/2;
            }
        }

        //calculate hits-minefield and get best place to move
        double best = Double.MAX_VALUE;
        int bestx=0, besty=0;
        double current;
        //go trough the field
        for (int x = 0; x < NFIELDS; x++){
            for (int y = 0; y < NFIELDS; y++){
                // The cost plus hits taken there is divided by the ticks spent there, so
                // well-visited cells with few hits score lowest. Ties keep the first cell in
                // x-then-y order.
                current = (rating[x][y]+(hits[x][y]))/time[x][y];
                //if the playing field has a better rating (lower)
                if (current < best){
                    best=current;
                    //save as best coordinates
                    bestx=x;besty=y;
                }
            }
        }

        //go there:
        dx=bestx-myx;
        dy=besty-myy;
        a=Math.PI / 2 - Math.atan2(dy,dx);

        //move here
        moverotation=Utils.normalRelativeAngle(a-r.getHeadingRadians());
        r.setTurnRightRadians(moverotation);
        // When already in the best cell, the robot only turns.
        if (myx != bestx || myy != besty) {r.setAhead(20);}
    }

    //steer toward the enemy when far from it, away when near
    private final double keepDistance(AdvancedRobot r, Enemy enemy){
        double mr=0,distance;
        double dx,dy;

        dx=r.getX()-enemy.x;
        dy=r.getY()-enemy.y;

        distance= Math.sqrt(dx*dx+dy*dy);

        // The bias is π/20 (9°), and it changes sign at 180 units.
        if (distance>180)
            mr=Math.PI/20*-movedirection;
        else
            mr=Math.PI/20*movedirection;

        return mr;
    }

    //avoid the wall
    private final double avoidCorners(AdvancedRobot r){
        // Every corner is at least as far as its two nearest walls, so the result equals the
        // distance to the nearest wall; under 50 it adds π/15 (12°).
        double cornerdistance=Double.MAX_VALUE,mr=0;
        double dx,dy;

        dx=r.getX();
        dy=r.getY();
        cornerdistance= Math.min(cornerdistance, Math.sqrt(dx*dx+dy*dy));
        dx=r.getX();
        dy=r.getY()-r.getBattleFieldHeight();
        cornerdistance= Math.min(cornerdistance, Math.sqrt(dx*dx+dy*dy));
        dx=r.getX()-r.getBattleFieldWidth();
        dy=r.getY()-r.getBattleFieldHeight();
        cornerdistance= Math.min(cornerdistance, Math.sqrt(dx*dx+dy*dy));
        dx=r.getX()-r.getBattleFieldWidth();
        dy=r.getY();
        cornerdistance= Math.min(cornerdistance, Math.sqrt(dx*dx+dy*dy));
        cornerdistance= Math.min(cornerdistance, r.getX());
        cornerdistance= Math.min(cornerdistance, r.getBattleFieldWidth()-r.getX());
        cornerdistance= Math.min(cornerdistance, r.getY());
        cornerdistance= Math.min(cornerdistance, r.getBattleFieldHeight()-r.getY());

        if (cornerdistance<50)
            mr=Math.PI/15*-movedirection;

        return mr;
    }

    public void readStats(AdvancedRobot r, Enemy e, boolean meele){
        // In the first round the shared Enemy has no name yet, so stats are neither read nor,
        // since save is cleared, written that round.
        if (e.name == null){
            System.out.println("No enemy");
            save = false;
            return;
        }

        String filename;
        if (meele) filename="move_meele.zip";
        else filename = "move_"+e.name+".zip";
        
        try (ZipInputStream zipin = new ZipInputStream(new FileInputStream(r.getDataFile(filename)))) {
            // Objects must be read in the order writeStats writes them: hits, time, wins, looses.
            zipin.getNextEntry();            
        	ObjectInputStream in = new ObjectInputStream(zipin);

            hits = (int[][]) in.readObject();
            time = (long[][]) in.readObject();

            wins = (int[]) in.readObject();
            looses = (int[]) in.readObject();

            in.close();
            
        } catch (FileNotFoundException ex) {
        	System.out.println("File not found! " + ex);
        } catch (IOException ex) {
        	System.out.println("I/O Exception: " + ex);
        } catch (ClassNotFoundException ex) {
        	System.out.println("Class not found! :-( " + ex);
        }
    }

    public void writeStats(AdvancedRobot r, Enemy e, boolean meele){
        if (!save){
            return;
        }

        System.out.println("written to file");

        String filename;
        if (meele) filename="move_meele.zip";
        else filename = "move_"+e.name+".zip";
    	
        try (ZipOutputStream zipout = new ZipOutputStream(new RobocodeFileOutputStream(r.getDataFile(filename)))) {
            zipout.putNextEntry(new ZipEntry(filename));

			ObjectOutputStream out = new ObjectOutputStream(zipout);

            out.writeObject(hits);
            out.writeObject(time);

            out.writeObject(wins);
            out.writeObject(looses);
            // Flushing before closeEntry puts the buffered object data inside the zip entry.
            out.flush();
            zipout.closeEntry();

            out.close();

        } catch (IOException ex) {
            System.out.println("Error writing Object:"+ex);
        }
    }

    public Movement(AdvancedRobot r, Enemy enemy, boolean meele){
    	save = true;
    	movedirection=1;
    	moverotation = 0;
    	
        for(int i = 0; i < NMOVES; i++){
        	// Without saved stats, behaviour 1 gets 3 wins to behaviour 0's 2, both with 1 loss,
        	// giving weights 9 and 4, so Perpendikular is picked about 9 times in 13.
        	wins[i]=2;
        	looses[i]=1;
        }
        wins[1]++;

        intevallx=r.getBattleFieldWidth()/NFIELDS;
        intevally=r.getBattleFieldHeight()/NFIELDS;

        //init time matrix
        for (int x = 0; x < NFIELDS; x++)
        {
            for (int y = 0; y < NFIELDS; y++)
            {
                // Starting every cell at 500 keeps the GoodPlaces divisor above zero and damps
                // early hit counts.
                time[x][y] = 500;
            }
        }
        
        // Loading after the defaults lets saved values override them, and it must come before
        // getBestMovement so the choice uses them.
        readStats(r, enemy, meele);
            
        cmovement=getBestMovement();
    }
}
