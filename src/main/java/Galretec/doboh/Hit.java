/*
 * Record of a hit position and the ticks since the previous hit.
 */
package Galretec.doboh;

class Hit {
    double tdiff;
    double x;
    double y;

    public Hit(double timediff, double posx, double posy){
        this.tdiff = timediff;
        this.x = posx;
        this.y = posy;
    }
}
