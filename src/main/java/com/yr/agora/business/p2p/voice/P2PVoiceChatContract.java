/*
 * Voice-call view and presenter contract; the presenter adds one setup call taking call role,
 * remote IDs and room.
 */
package com.yr.agora.business.p2p.voice;

import com.yr.agora.business.p2p.BaseAVChatContract;
import com.yr.agora.dict.P2PAVChatType;

public interface P2PVoiceChatContract {

    interface View extends BaseAVChatContract.View {
    }

    interface Presenter extends BaseAVChatContract.Presenter {
       void init(P2PAVChatType p2PAVChatType, int remoteUId, String remoteIMId, String chatRoomId);
    }
}
