/*
 * Stores and reads subscription and channel data in Android SharedPreferences files, and each
 * writer commits synchronously. Subscription objects go through ComplexPreferences:
 * setSubscribePreferences appends a name–ID entry to the list under a caller-chosen key, two
 * readers look that list up, and removeSubscribePreferences deletes every entry with a given name.
 * Plain string lists are saved one value per key "0", "1", "2"… after the file is cleared, and are
 * read back by scanning a fixed number of those keys. Channel pairs, channel strings and
 * per-subscription flags each live in their own named file, so a writer and its reader must use
 * the same file name.
 */
package com.melnedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melnedor.models.POQDListPreferencesModel;
import com.melnedor.models.POQDPreferencesModel;
import com.qdxwModel.preferences.ComplexPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用SharedPreferences在本地保存和读取数据
 */
public class POQDPreferencesMethod {

    /**
     * The list last saved by setSubscribePreferences. Each save starts from the list stored in
     * its file, so entries saved before a restart or removed since stay as stored, and repeated
     * adds stay as duplicates.
     */
    private static List<POQDPreferencesModel> pms = new ArrayList<>();
    /**
     * The list last returned by getSubscribePreferencesList; each call makes a new one, so a list
     * held from an earlier call does not change.
     */
    public static List<String> getPreferencesList = new ArrayList<String>();


    /**
     * 用SharePreferences保存订阅的数据
     * @param context 上下文
     * @param saveLocalName 保存对应的文件名称
     * @param saveItem 保存状态的item名称
     * @param saveListItem 保存订阅列表的item名称
     * @param subscribeName 对应订阅名称
     * @param subscribeID 保存对应的ID号
     */
    public static void setSubscribePreferences(final Context context, String saveLocalName,String saveItem,String saveListItem,final String subscribeName, String subscribeID){

        // Flag object written under saveItem. Its value is always "true", so it records that a
        // save happened, not which names are subscribed.
        POQDPreferencesModel pm = new POQDPreferencesModel();
        pm.setValue("true");

        // The new entry: titleName is what getSubscribePreferences and removeSubscribePreferences
        // match on, and value is the ID that getSubscribePreferencesList returns.
        POQDPreferencesModel qdpm = new POQDPreferencesModel();
        qdpm.setTitleName(subscribeName);
        qdpm.setValue(subscribeID);

        // Appended to the stored list before saving, so the new entry is written together with
        // every entry saved earlier in this file.
        POQDListPreferencesModel saved = ComplexPreferences.getComplexPreferences(context, saveLocalName, Context.MODE_PRIVATE)
                .getObject(saveListItem, POQDListPreferencesModel.class);
        // With nothing stored yet the list starts empty, so the first save writes a one-entry
        // list.
        pms = null != saved ? saved.getPM() : new ArrayList<POQDPreferencesModel>();
        pms.add(qdpm);

        POQDListPreferencesModel complexObject = new POQDListPreferencesModel();
        complexObject.pm = pms;

        // This cast requires context to be an Activity. The read above used context itself and
        // this write uses its base context, and both open the same private file saveLocalName.
        final ComplexPreferences complexPrefenreces = ComplexPreferences.getComplexPreferences(((Activity) context).getBaseContext(),saveLocalName, Context.MODE_PRIVATE);
        // The flag and the list are written in one commit, so they reach the file together.
        complexPrefenreces.putObject(saveItem, pm);
        complexPrefenreces.putObject(saveListItem, complexObject);
        complexPrefenreces.commit();
    }


    /**
     * 读取对应名称是否已订阅
     * @param context
     * @param saveLocalName
     * @param saveItem
     * @param saveListItem
     * @param subscribeName
     */
    public static Boolean getSubscribePreferences(final Context context, String saveLocalName,String saveItem,String saveListItem,final String subscribeName){

        POQDPreferencesModel pm;
        POQDListPreferencesModel lpm = null;
        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context,saveLocalName, Context.MODE_PRIVATE);
        pm = complexPreferences.getObject(saveItem, POQDPreferencesModel.class);
        lpm = complexPreferences.getObject(saveListItem, POQDListPreferencesModel.class);

        // With no list saved the result is false. Otherwise the first entry whose title equals
        // subscribeName, compared case-sensitively, returns true, so duplicates make no
        // difference.
        if(null != lpm){
            for(int i = 0; i<lpm.getPM().size(); i++){
                if(lpm.getPM().get(i).getTitleName().equals(subscribeName)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 移除订阅
     * @param context
     * @param saveLocalName
     * @param saveItem
     * @param saveListItem
     * @param subscribeName
     */
    public static void removeSubscribePreferences(final Context context, String saveLocalName,String saveItem,String saveListItem,final String subscribeName) {

        POQDPreferencesModel pm = new POQDPreferencesModel();
        pm.setValue("true");

        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context,saveLocalName, Context.MODE_PRIVATE);
        POQDPreferencesModel qdpm = complexPreferences.getObject(saveItem, POQDPreferencesModel.class);
        // A list must already be saved under saveListItem, because lpm is used below without a
        // null check.
        POQDListPreferencesModel lpm = complexPreferences.getObject(saveListItem, POQDListPreferencesModel.class);

        for(int i = 0; i<lpm.getPM().size(); i++){
            if(lpm.getPM().get(i).getTitleName().equals(subscribeName)){
                // After a removal the later entries shift left by one, so i-- makes the loop test
                // the same index again. For [A, B, B, C] and name B: i=1 removes the first B,
                // steps back to 0, advances to 1, removes the second B and leaves [A, C].
                lpm.getPM().remove(i--);
            }
        }

        // Casts context to Activity, as in setSubscribePreferences. The flag is rewritten as
        // "true" even when the list ends up empty.
        final ComplexPreferences complexPrefenreces = ComplexPreferences.getComplexPreferences(((Activity) context).getBaseContext(),saveLocalName, Context.MODE_PRIVATE);
        complexPrefenreces.putObject(saveItem, pm);
        // lpm, changed in place by the loop, replaces the stored list in the same commit as the
        // flag.
        complexPrefenreces.putObject(saveListItem, lpm);

        complexPrefenreces.commit();
    }

    /**
     * 返回订阅的ID集合
     * @param context
     */
    public static List<String> getSubscribePreferencesList(final Context context, String saveLocalName,String saveItem,String saveListItem){
        POQDPreferencesModel pm;
        POQDListPreferencesModel lpm = null;
        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context,saveLocalName, Context.MODE_PRIVATE);
        pm = complexPreferences.getObject(saveItem, POQDPreferencesModel.class);
        lpm = complexPreferences.getObject(saveListItem, POQDListPreferencesModel.class);
        // Each call returns a new list, empty if nothing is saved.
        getPreferencesList = new ArrayList<String>();
        // IDs come back in saved order, one per entry, so a name saved twice yields its ID twice.
        if(null != lpm){
            for(int i = 0; i<lpm.getPM().size(); i++){
                getPreferencesList.add(lpm.getPM().get(i).getValue());
            }
        }
        return getPreferencesList;
    }


    /**
     * 设置订阅的本地保存状态
     */
    public static void setUserData(Context context,String subscribe){

        // Flags live in the file "Subscribe_info", with the subscription name as the key and "1"
        // meaning set.
        SharedPreferences Subscribe_info = context.getSharedPreferences(
                "Subscribe_info", Context.MODE_PRIVATE);
        Subscribe_info.edit()
                .putString(subscribe, "1").commit();
    }

    /**
     * 清除订阅的本地保存状态
     */
    public static void clearUserData(Context context,String subscribe){

        SharedPreferences Subscribe_info = context.getSharedPreferences(
                "Subscribe_info", Context.MODE_PRIVATE);
        // A cleared flag is stored as an empty string rather than removed, so the key stays in the
        // file.
        Subscribe_info.edit()
                .putString(subscribe, "").commit();
    }

    /**
     * 获取订阅的本地保存状态
     */
    public static String getUserData(Context context,String subscribe){

        SharedPreferences Subscribe_info = context.getSharedPreferences(
                "Subscribe_info", Context.MODE_PRIVATE);
        // Returns "1" when set, and "" both when cleared and when never set, so callers cannot
        // tell those two cases apart.
        String Subscribe = Subscribe_info.getString(subscribe, "");

        return  Subscribe;
    }

    /**
     * 保存订阅ID列表
     */
    public static void setSubIDMessage(Context context,ArrayList<String> subID){

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "USERPASS", Context.MODE_PRIVATE).edit();
        // The file is emptied in its own commit before the new entries are written, so IDs from a
        // longer earlier list do not linger under high indexes. A reader between the two commits
        // sees no IDs.
        spf.clear().commit();
        for (int i = 0; i < subID.size(); i++) {
            // Keys are the positions "0", "1", …, which getSubIDMessage scans back in order.
            spf.putString(String.valueOf(i), subID.get(i));
        }
        spf.commit();
    }

    /**
     * 保存频道对应的ID数据
     * @param context
     * @param channelID
     */
    public static  void setChannelIDMessage(Context context, ArrayList<String> channelID) {

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "ChannelID", Context.MODE_PRIVATE).edit();
        // Same clear-then-write pattern as setSubIDMessage, in the file "ChannelID" that
        // getChannelIDMessage reads.
        spf.clear().commit();
        for (int i = 0; i < channelID.size(); i++) {
            spf.putString(String.valueOf(i), channelID.get(i));
        }
        spf.commit();
    }

    /*
    * 获取对应的ID数据
    */
    public static ArrayList<String> getChannelIDMessage(Context context) {

        SharedPreferences sp = context.getSharedPreferences("ChannelID", Context.MODE_PRIVATE);
        ArrayList<String> name = new ArrayList<String>();
        // Only keys "0" to "99" are scanned, so with 120 saved IDs the last 20 are not returned.
        // Empty strings are skipped, so later entries move up in the result.
        for (int i = 0; i < 100; i++)
        {
            String subIdString = sp.getString(String.valueOf(i), "");
            if (subIdString.equals("")) {
                continue;
            } else {
                name.add(subIdString);
            }
        }
        return name;
    }

    /**
     * 保存用户自定义频道
     */
    public static void setUserChannelIDMessage(Context context,String[] s){

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "UserChannelID", Context.MODE_PRIVATE).edit();
        // Saved into "UserChannelID", which getUserChannelIDMessage reads back. Clearing first
        // removes entries past the new array's length.
        spf.clear().commit();
        for (int i = 0; i < s.length; i++) {
            spf.putString(String.valueOf(i), s[i]);
        }
        spf.commit();
    }

    /**
     * 设置新的自定义频道
     * @param context
     * @param s
     */
    public static void setNewUserChannelIDMessage(Context context,String[] s){

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "UserNewChannelID", Context.MODE_PRIVATE).edit();
        // Same pattern in a separate file, "UserNewChannelID", so this leaves what
        // setUserChannelIDMessage saved untouched.
        spf.clear().commit();
        for (int i = 0; i < s.length; i++) {
            spf.putString(String.valueOf(i), s[i]);
        }
        spf.commit();
    }

    /**
     * 获取用户自定义频道名称
     * @param context
     * @return
     */
    public static ArrayList<String> getUserChannelIDMessage(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("UserChannelID", Context.MODE_PRIVATE);
        ArrayList<String> name = new ArrayList<String>();
        // Scans only keys "0" to "49", so an array of 60 saved names comes back as its first 50,
        // minus any empty strings.
        for (int i = 0; i <50 ; i++)
        {
            String subIdString = sp.getString(String.valueOf(i), "");
            if (subIdString.equals("")) {
                continue;
            } else {
                name.add(subIdString);
            }
        }
        return name;
    }

    /*
     * 获取保存的订阅ID列表
     */
    public static ArrayList<String> getSubIDMessage(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("USERPASS", Context.MODE_PRIVATE);
        ArrayList<String> name = new ArrayList<String>();
        // Reads the file written by setSubIDMessage, scanning keys "0" to "999"; entries past
        // index 999 are not returned.
        for (int i = 0; i <1000 ; i++)
        {
            String subIdString = sp.getString(String.valueOf(i), "");
            if (subIdString.equals("")) {
                continue;
            } else {
                name.add(subIdString);
            }
        }
        return name;
    }

    /**
     * 获取用户关注的订阅项
     * @param context
     * @return
     */
    public static ArrayList<String> getMySubIDItem(Context context)
    {
        // The "Subscribe" file is written by setMySubIDItem with the same index keys, and scanning
        // stops after key "999".
        SharedPreferences sp = context.getSharedPreferences("Subscribe", Context.MODE_PRIVATE);
        ArrayList<String> name = new ArrayList<String>();
        for (int i = 0; i <1000 ; i++)
        {
            String subIdString = sp.getString(String.valueOf(i), "");
            if (subIdString.equals("")) {
                continue;
            } else {
                name.add(subIdString);
            }
        }
        return name;
    }

    /**
     * 更新用户关注
     *
     * @param context
     */
    public static void setMySubIDItem(Context context, ArrayList<String> messageList) {

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "Subscribe", Context.MODE_PRIVATE).edit();
        // Clearing first means that, after the second commit, the file holds exactly messageList's
        // entries.
        spf.clear().commit();
        for (int i = 0; i < messageList.size(); i++) {

            spf.putString(String.valueOf(i), messageList.get(i));

        }
        spf.commit();
    }

    /**
     * 本地保存频道名与ID对应
     */
    public static  void setChannelItem(Context context, String channelName, String channelId) {

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "SetChannelItem", Context.MODE_PRIVATE).edit();
        // This does not clear first, so pairs accumulate across calls and saving a name again
        // overwrites its previous ID. clearChannelItem empties the file.
        spf.putString(channelName, channelId);
        spf.commit();
    }

    /**
     * 设置新的频道与ID数据对应
     * @param context
     * @param channelName
     * @param channelId
     */
    public static void setNewChannelItem(Context context, String channelName, String channelId){

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "SetNewChannelItem", Context.MODE_PRIVATE).edit();
        // Writes to "SetNewChannelItem", a file clearChannelItem does not touch;
        // getNewChannelItemID reads it.
        spf.putString(channelName, channelId);
        spf.commit();
    }


    /**
     * 清除本地缓存的频道名与ID对应
     */
    public static void clearChannelItem(Context context) {
        SharedPreferences.Editor spf = context.getSharedPreferences(
                "SetChannelItem", Context.MODE_PRIVATE).edit();
        spf.clear().commit();
    }

    /**
     * 获取频道名与ID对应
     * @param context
     * @param channelName
     * @return
     */
    public static Map<String, String> getChannelItem(Context context, String[] channelName) {
        SharedPreferences spf = context.getSharedPreferences("SetChannelItem", Context.MODE_PRIVATE);
        Map<String, String> TitleMessageHashMap = new HashMap<String, String>();

        // Every requested name gets an entry, with "" when no ID is stored. A name repeated in the
        // array collapses into one map key.
        for (int i = 0; i < channelName.length; i++) {
            TitleMessageHashMap.put(channelName[i], spf.getString(channelName[i], ""));
        }
        return TitleMessageHashMap;
    }

    /**
     * 根据频道名称获ID
     * @param context
     * @param channelName
     * @return
     */
    public static String getChannelItemID(Context context, String channelName) {
        SharedPreferences sp = context.getSharedPreferences("SetChannelItem", Context.MODE_PRIVATE);

        // Returns "" when the name has no saved ID.
        String channelID = sp.getString(channelName, "");

        return channelID;
    }

    /**
     * 根据频道名称获ID
     * @param context
     * @param channelName
     * @return
     */
    public static String getNewChannelItemID(Context context, String channelName) {
        SharedPreferences sp = context.getSharedPreferences("SetNewChannelItem", Context.MODE_PRIVATE);

        String channelID = sp.getString(channelName, "");

        return channelID;
    }


   /*
    * 获取用户自定义频道
   */
    public static String getUserChannels(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserChannels", Context.MODE_PRIVATE);
        String channels = sp.getString("Channels", "");
        return channels;
    }

    /**
     * 保存用户自定义的频道
     * @param context
     * @param updateChannels
     */
    public static void setUserChannels(Context context, String updateChannels) {

        SharedPreferences.Editor spf = context.getSharedPreferences(
                "UserChannels", Context.MODE_PRIVATE).edit();
        // Clearing first removes any other keys, leaving "Channels" as the only entry.
        // getUserChannels returns "" until this has run.
        spf.clear().commit();
        spf.putString("Channels", updateChannels);
        spf.commit();
    }


    /*
  * 在本地缓存所有频道名称
     */
    public static void setAllChannels(Context context, String channels) {
        SharedPreferences.Editor spf = context.getSharedPreferences(
                "AllChannels", Context.MODE_PRIVATE).edit();
        // Same single-key pattern as setUserChannels, in the file "AllChannels".
        spf.clear().commit();
        spf.putString("Channels", channels);
        spf.commit();
    }

    /**
     * 获取所有频道名称
     * @param context
     * @return
     */
    public static String getAllChannels(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AllChannels", Context.MODE_PRIVATE);
        String channels = sp.getString("Channels", "");
        return channels;
    }

    /**
     * 在本地缓存其它频道
     */
    public static void setOtherChannels(Context context,String channels){
        SharedPreferences.Editor spf = context.getSharedPreferences(
                "OtherChannels", Context.MODE_PRIVATE).edit();
        // Same pattern in "OtherChannels". Each of the three channel-string files is replaced
        // independently of the others.
        spf.clear().commit();
        spf.putString("Channels", channels);
        spf.commit();
    }

    /**
     * 获取其它频道
     * @param context
     * @return
     */
    public static String getOtherChannels(Context context){

        SharedPreferences sp = context.getSharedPreferences("OtherChannels", Context.MODE_PRIVATE);
        String channels = sp.getString("Channels", "");
        return channels;
    }

    /**
     * 获取用户自定义频道数据
     */
    public static ArrayList getUserData(Context context, String[] channleArray) {

        // Only the array's length is used, not its contents: for three names, keys "0", "1" and
        // "2" of "channel_info" are read, and empty values are dropped. A null array gives an
        // empty list.
        SharedPreferences userInfo = context.getSharedPreferences(
                "channel_info", Context.MODE_PRIVATE);
        ArrayList<String> ChannleList = new ArrayList<String>();

        if (channleArray != null) {
            for (int i = 0; i < channleArray.length; i++) {

                String channel = userInfo.getString(
                        String.valueOf(i), "");
                if (channel.equals("")) {
                    continue;
                } else {
                    ChannleList.add(channel);
                }

            }
        }

        return ChannleList;
    }

}
