// Stand-in for the host's share dialog interface: offers WeChat session and timeline, reports the choice.
package com.ralsario.jz.replugin.share;

public interface IShareDialog {

    int CHANNEL_SESSION = 0;
    int CHANNEL_TIMELINE = 1;

    void setListener(OnShareListener listener);

    void showDialog();

    interface OnShareListener {
        void onShare(int channel);
    }
}
