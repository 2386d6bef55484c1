package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for ShowcaseConfig of the MaterialShowcaseView library (uk.co.deanwild), which no
 * package registry serves; written from this app's calls only: the wait before each item shows.
 */
public class ShowcaseConfig {

    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
