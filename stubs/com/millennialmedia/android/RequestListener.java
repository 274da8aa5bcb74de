package com.millennialmedia.android;

/**
 * Stand-in for the Millennial Media SDK's ad request listener, which the ad network's SDK supplies
 * in a real build.
 */
public interface RequestListener {
    void requestCompleted(MMAd ad);

    void requestFailed(MMAd ad, MMException error);

    /** Does nothing on each event; extend it to handle some. */
    class RequestListenerImpl implements RequestListener {
        @Override
        public void requestCompleted(MMAd ad) {
        }

        @Override
        public void requestFailed(MMAd ad, MMException error) {
        }
    }
}
