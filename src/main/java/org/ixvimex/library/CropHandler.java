/*
 * Callback contract for a crop flow: it supplies CropParams, takes an Intent with a request code,
 * and receives cropped, compressed, cancelled or failed outcomes.
 */
package org.ixvimex.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    public CropParams getCropParams();

    public void handleIntent(Intent intent, int requestCode);

    public void onPhotoCropped(Uri uri);

    public void onCompressed(Uri uri);

    public void onCancel();

    public void onFailed(String message);

}
