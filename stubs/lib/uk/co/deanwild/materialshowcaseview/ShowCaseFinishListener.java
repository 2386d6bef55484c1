package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for ShowCaseFinishListener of the MaterialShowcaseView library (uk.co.deanwild), which
 * no package registry serves; written from this app's calls only. Told when a sequence has shown
 * its last item.
 */
public interface ShowCaseFinishListener {

    void onFinish(boolean finished, String sequenceId);
}
