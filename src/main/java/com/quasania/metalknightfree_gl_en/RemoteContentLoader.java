/*
 * Fetches a text reply, splits it at '#' into an image address and a link address, downloads that
 * image into the banner, then sends an empty message to scaleInHandler when scaleMode is 0 or to
 * scaleOutHandler when it is 1. The banner's busy flag is set before the fetch and is cleared,
 * along with a reset of scaleStep, on each early exit. If the reply has no second part or the
 * fetch fails, a bitmap that is already loaded is animated again in place of a new one.
 */
package com.quasania.metalknightfree_gl_en;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background thread that reads a text response from url, then downloads the image it names into
 * the owning banner and signals the banner's handler for its scaleMode.
 */
final class RemoteContentLoader extends Thread {
    final NewsBannerView owner;

    String url;
    String body;

    public RemoteContentLoader(NewsBannerView bannerView, String address) {
        this.owner = bannerView;
        this.url = address;
        this.body = "";
    }

    @Override
    public final void run() {
        // Returns without doing anything while the banner reports a load already running.
        if (this.owner.busy) {
            return;
        }

        this.owner.busy = true;
        StringBuilder builder = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            if (connection != null) {
                try {
                    // Only the connect timeout is set, at 10 seconds; reads keep their default.
                    connection.setConnectTimeout(10000);
                    connection.setUseCaches(false);
                    // Any status other than 200 leaves body empty. Splitting "" gives one part, so
                    // that case follows the no-link path below.
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Each line gets its '\n' back, and the trim below removes the final
                            // one.
                            builder.append(line + '\n');
                        }
                        reader.close();
                        this.body = builder.toString();
                    }
                } finally {
                    connection.disconnect();
                }
            }
            // The response holds the image address and the link address separated by '#'
            String[] parts = this.body.toString().replaceAll("#", "%31").trim().split("%31");
            // With a single part the stored addresses are left unchanged, and an already loaded
            // bitmap is simply animated again.
            if (parts.length == 1) {
                this.owner.scaleStep = 0;
                this.owner.busy = false;
                if (this.owner.bannerBitmap != null) {
                    switch (this.owner.scaleMode) {
                        case 0: {
                            this.owner.scaleInHandler.sendEmptyMessage(0);
                            return;
                        }
                        case 1: {
                            this.owner.scaleOutHandler.sendEmptyMessage(0);
                            return;
                        }
                        default:
                            return;
                    }
                }
                return;
            } else {

                this.owner.linkUrl = parts[1];
                this.owner.bannerImageUrl = parts[0];
            }
        } catch (Exception e) {
            this.owner.scaleStep = 0;
            this.owner.busy = false;
            if (this.owner.bannerBitmap != null) {
                switch (this.owner.scaleMode) {
                    case 0: {
                        this.owner.scaleInHandler.sendEmptyMessage(0);
                        return;
                    }
                    case 1: {
                        this.owner.scaleOutHandler.sendEmptyMessage(0);
                        return;
                    }
                    default:
                        return;
                }
            }
            return;
        }
        try {
            InputStream stream = new URL(this.owner.bannerImageUrl).openStream();
            // decodeStream returns null for data it cannot decode. That null is stored, and the
            // animation message below is still sent.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            this.owner.bannerBitmap = bitmap;
            stream.close();
        } catch (Exception e) {
            this.owner.scaleStep = 0;
            this.owner.busy = false;
            return;
        }
        switch (this.owner.scaleMode) {
            case 0: {
                this.owner.scaleInHandler.sendEmptyMessage(0);
                break;
            }
            case 1: {
                this.owner.scaleOutHandler.sendEmptyMessage(0);
                break;
            }
            default:
                // scaleMode values other than 0 and 1 send no message.
                break;
        }
    }
}
