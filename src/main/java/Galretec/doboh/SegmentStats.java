/*
 * Keeps the hit with the shortest gap since the previous hit; the starting gap of 9999 lets the
 * first real hit replace it.
 */
package Galretec.doboh;

class SegmentStats {

	Hit position;
	
	public SegmentStats(){
		position = new Hit(9999,0,0);
	}
	
	/*
	 * proceed a new hit
	 */
	public void newHit(double tdiff, double x, double y){
		if (tdiff<position.tdiff)
			position = new Hit(tdiff,x,y);
        System.out.println("Hit");
	}
	
	public Hit nextHit(double tdiff){
		return position;
	}
}
