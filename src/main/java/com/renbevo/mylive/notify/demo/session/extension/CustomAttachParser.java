/*
 * Turns the JSON text of a custom message into an attachment object, and builds that text back.
 * parse reads the integer "type" to choose a class, then hands the "data" object to that class's
 * fromJson. Code 2 instead builds a SnapChatAttachment directly from the data. packData is the
 * shared writer that the attachments' toJson methods use to wrap a payload with its code.
 */
package com.renbevo.mylive.notify.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger gives an Integer. If "type" is absent, unboxing it throws, and the catch
            // below turns that into a null result.
            int type = object.getInteger(KEY_TYPE);
            // data may be null. fromJson then skips parsing and the attachment keeps its defaults,
            // while case 2 fails inside load and also ends as null.
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Example: {"type":13,"data":{"gift_num":3}} yields a BoySendGiftAttachment whose
            // gift_num is 3 and whose strings are null. Codes not listed here, including 0, fall
            // to default and give null.
            switch (type) {
                case 1:
                    attachment = new GuessAttachment();
                    break;
                case 2:
                    // SnapChatAttachment is a file attachment, not a CustomAttachment
                    return new SnapChatAttachment(data);
                case 3:
                    attachment = new StickerAttachment();
                    break;
                case 4:
                    attachment = new RTSAttachment();
                    break;
                case 5:
                    attachment = new RedPacketAttachment();
                    break;
                case 6:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case 7:
                    attachment = new GiftAttachment();
                    break;
                case 8:
                    attachment = new LikeAttachment();
                    break;
                case 9:
                    attachment = new ConnectedAttachment();
                    break;
                case 10:
                    attachment = new DisconnectAttachment();
                    break;
                case 11:
                    attachment = new MettingRoomInfoAttachment();
                    break;
                case 12:
                    attachment = new ReceiveGiftAttachment();
                    break;
                case 13:
                    attachment = new BoySendGiftAttachment();
                    break;
                case 14:
                    attachment = new GoddessInvitationAttachment();
                    break;
                case 15:
                    attachment = new BoyGuardGirlAttachment();
                    break;
                case 16:
                    attachment = new AuthenAttachment();
                    break;

                case 17:
                    attachment = new MiAvChatAttachment();
                    break;
                case 18:
                    attachment = new SystemMizuTipsAttachment();
                    break;
                case 19:
                    attachment = new MizuTipsAttachment();
                    break;
                case 20:
                    attachment = new SystemTreatyAttachment();
                    break;
                default:
                    break;
            }

            if (attachment != null) {
                // If parseData throws after the object is created, the catch still returns this
                // partly filled attachment rather than null.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        // Writes {"type":code,"data":{...}}. A null data leaves the "data" key out, so packData(8,
        // null) gives {"type":8}.
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
