package com.ralvelor.power.clt;

/**
 * Logic for a single bouncing bar.
 */
public class Bouncer {

    private final int width;
    private int pos;
    private int dir;

    /**
     * Sets up the bouncer
     * @param width The size of the container to bounce within
     */
    public Bouncer(int width){
        this.width = width;
        pos = 0;
        dir = 1;
    }

    /**
     * Update the bouncer location of the bouncer
     */
    public void refresh(){
        pos += dir;
        // The direction flips at either end, so pos sweeps 1..width and back down to 0.
        if( ( pos == width ) || ( pos == 0 ) ){
            dir *= -1;
        }

        StringBuilder sb = new StringBuilder( width + 1);

        // The carriage return redraws over the same console line instead of scrolling.
        sb.append( "\r" );

        for(int i = 0; i < pos; i++){
            sb.append(" ");
        }

        // The trailing space erases the previous 'o' when moving left.
        sb.append("o ");

        System.out.print(sb);
    }

    /**
     * Reset the bouncer.
     */
    public void clear(){
        StringBuilder sb = new StringBuilder( width + 1);

        sb.append("\r" );

        for(int i = 0; i < width; i++){
            sb.append(" ");
        }

        System.out.println(sb);
        pos = 0;
        dir = 1;
    }
}
