// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, no registry serves it): callbacks where cancelling does
// nothing.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
