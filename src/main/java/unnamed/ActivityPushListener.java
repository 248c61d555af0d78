/*
 * Handles pushed activity packets for the main scene. Op 0 carries a JSON document, read as one
 * short string, whose categories and activities become TeamInfo2 categories holding ActivityInfo
 * items (layout 0) or ActivityEntry2 items (layout 1), and these are merged into the scene's popup
 * list. Op 1 removes items by id, op 2 sets a popup style and op 3 enables the guide. The
 * MainScene popup list is the shared state: merges and removals change it in place, then it is
 * stored back and given to the popup dialog only while that dialog is shown. encode returns null,
 * so this handler only receives.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPushListener extends BasePacketHandler {

   /**
    * Scene fetched once in the constructor; every decode branch reads or writes its popup list,
    * popup dialog, popup style or guide flag.
    */
   private MainScene activityCache;

   public ActivityPushListener(byte moudleType) {
      super(moudleType);
      // The cast throws ClassCastException at construction if the scene registered under this id
      // is not a MainScene.
      activityCache = ((MainScene) SceneManager.getInstance().getScene((byte) 2));
   }

   @Override
   public void reset() {
   }

   /**
    * Returns the first category whose type matches, or null for a null list or no match; if two
    * categories share a layoutId, only the first one receives items.
    */
   private TeamInfo2 findCategory(List list, byte type) {
      if (list != null) {
         for (int i = 0; i < list.size(); i++) {
            TeamInfo2 category = (TeamInfo2) list.get(i);
            if (category.getType() == type) {
               return category;
            }
         }
      }
      return null;
   }

   /**
    * Sorts each category's primary and secondary lists in place by natural ordering, so their
    * elements must be mutually Comparable; category order is unchanged and the same list object is
    * returned.
    */
   private List sortCategories(List categories) {
      for (int i = 0; i < categories.size(); i++) {
         TeamInfo2 category = (TeamInfo2) categories.get(i);
         List info = category.getPrimaryItems();
         if (info != null) {
            Collections.sort(info);
         }
         List entry = category.getSecondaryItems();
         if (entry != null) {
            Collections.sort(entry);
         }
      }
      return categories;
   }

   /**
    * Binary form: an int count followed by that many name/style short-string pairs, then an int
    * count followed by name/label pairs; a count of zero or less leaves that map or list empty.
    */
   public static TextStyleData readRichText(DataInputStream dis)
         throws IOException {
      TextStyleData richData = new TextStyleData();

      Map styleMap = new HashMap();
      int i = dis.readInt();
      for (int j = 0; j < i; j++) {
         String name = GameUtils.readShortString(dis);
         String style = GameUtils.readShortString(dis);
         styleMap.put(name, style);
      }
      richData.setStyleMap(styleMap);

      int k = dis.readInt();
      List lst = new ArrayList();
      for (int j = 0; j < k; j++) {
         NameLabelPair pair = new NameLabelPair();
         pair.setName(GameUtils.readShortString(dis));
         pair.setLabel(GameUtils.readShortString(dis));
         lst.add(pair);
      }
      richData.setTextList(lst);

      return richData;
   }

   /**
    * If "richText" is absent, the result has neither a style map nor a text list set; a missing
    * "class" or "content" array likewise leaves that part unset rather than empty.
    */
   public static TextStyleData parseRichText(JSONObject jsonObj) {
      JSONObject json = jsonObj.optJSONObject("richText");
      TextStyleData richData = new TextStyleData();
      if (json == null) {
         return richData;
      }
      Map styleMap = new HashMap();

      JSONArray classArray = json.optJSONArray("class");
      if (classArray != null) {
         for (int j = 0; j < classArray.length(); j++) {
            // An element that is not a JSON object makes this cast throw, and decode then drops
            // the whole packet.
            JSONObject clazz = (JSONObject) classArray.opt(j);
            String name = clazz.optString("name");
            String attr = clazz.optString("attributes");
            styleMap.put(name, attr);
         }
         richData.setStyleMap(styleMap);
      }

      List content = new ArrayList();
      JSONArray cArray = json.optJSONArray("content");
      if (cArray != null) {
         for (int j = 0; j < cArray.length(); j++) {
            JSONObject cObj = (JSONObject) cArray.opt(j);
            NameLabelPair pair = new NameLabelPair();
            pair.setName(cObj.optString("text"));
            pair.setLabel(cObj.optString("class"));
            content.add(pair);
         }
         richData.setTextList(content);
      }

      return richData;
   }

   /**
    * Merges one incoming item into the cached categories. In a cached category of the same layout
    * type with a non-null list, every item with the same id is replaced; if none matches, the item
    * is appended. For example, cached event ids [5, 7] with incoming 7 give a replacement at index
    * 1, and incoming 9 gives [5, 7, 9].
    */
   private void updateEntry(TeamInfo2 systemMessage, List categories, int id,
                            ActivityInfo event, ActivityEntry2 entry) {
      boolean eventFlag = false;
      boolean entryFlag = false;
      for (int i = 0; i < categories.size(); i++) {
         TeamInfo2 category = (TeamInfo2) categories.get(i);
         List events = category.getPrimaryItems();
         List entries = category.getSecondaryItems();

         if ((category.getType() == 0) && (systemMessage.getType() == 0)) {
            if (events != null) {
               boolean flag = false;
               for (int j = 0; j < events.size(); j++) {
                  if (((ActivityInfo) events.get(j)).getActivityId() == id) {
                     // Carries the cached expansion state onto the new event, so an update does
                     // not change whether the item is expanded.
                     event.setExpansion(((ActivityInfo) events.get(j))
                           .isExpansion());
                     events.set(j, event);
                     flag = true;
                  }
               }
               if (!flag) {
                  events.add(event);
               }
               eventFlag = true;
            }
         }

         if ((category.getType() == 1) && (systemMessage.getType() == 1)) {
            if (entries != null) {
               boolean flag = false;
               for (int j = 0; j < entries.size(); j++) {
                  if (((ActivityEntry2) entries.get(j)).getActivityId() == id) {
                     // Keeps the cached kind in the same way as expansion is kept for events.
                     entry.setKind(((ActivityEntry2) entries.get(j)).getKind());
                     entries.set(j, entry);
                     flag = true;
                  }
               }
               if (!flag) {
                  entries.add(entry);
               }
               entryFlag = true;
            }
         }
      }

      // With no cached category of the matching type that has a list, the whole incoming category
      // is added. Later calls for that category's other items then find its own list and replace
      // each item with itself.
      if ((systemMessage.getType() == 0) && (!eventFlag)) {
         categories.add(systemMessage);
      }
      if ((systemMessage.getType() == 1) && (!entryFlag)) {
         categories.add(systemMessage);
      }
   }

   /**
    * Builds categories from "category", using layoutId as the type, then files each entry of
    * "activities" under the first category whose type equals its categoryId.
    */
   private List parseCategories(DataInputStream dis) throws JSONException {
      List categories = new ArrayList();

      String file = GameUtils.readShortString(dis);
      JSONObject jsonObj = new JSONObject(file);
      JSONArray ctArray = jsonObj.optJSONArray("category");
      if (ctArray != null) {
         for (int i = 0; i < ctArray.length(); i++) {
            JSONObject obj = (JSONObject) ctArray.opt(i);
            TeamInfo2 category = new TeamInfo2();
            category.setName(obj.optString("name"));
            // layoutId is cast to byte, so only values from -128 to 127 keep their value;
            // activities are matched against this type.
            category.setType((byte) obj.optInt("layoutId"));
            categories.add(category);
         }
      }

      JSONArray msgArray = jsonObj.optJSONArray("activities");

      // One pair of lists serves the whole message and is handed to whichever category
      // findCategory returns, so items of one type all end up in a single shared list.
      List primaryItems = new ArrayList();
      List secondaryItems = new ArrayList();
      if (msgArray != null) {
         for (int i = 0; i < msgArray.length(); i++) {
            JSONObject obj = (JSONObject) msgArray.opt(i);

            // categoryId values other than 0 and 1 match neither branch below and are skipped.
            byte type = (byte) obj.optInt("categoryId");
            TeamInfo2 category = findCategory(categories, type);
            if (type == 0) {
               // If no category in this message has a layoutId equal to this categoryId,
               // requireNonNull throws. decode then catches it and drops the whole message
               // before the cache is touched.
               ActivityInfo event = new ActivityInfo(Objects.requireNonNull(category));
               event.setActivityId(obj.optInt("id"));
               event.setActivityTime(obj.optString("time"));
               event.setActivityTitle(obj.optString("title"));
               event.setIcon((short) obj.optInt("iconId"));
               event.setInstruction(obj.optString("introduction"));
               event.setPriority(obj.optInt("displayPriority"));

               TextStyleData richData = parseRichText(obj);
               event.setRichText(richData);

               primaryItems.add(event);
               category.setPrimaryItems(primaryItems);
            }

            if (type == 1) {
               ActivityEntry2 entry = new ActivityEntry2(Objects.requireNonNull(category));
               entry.setActivityId(obj.optInt("id"));
               entry.setIconId((short) obj.optInt("iconId"));
               JSONArray areaIds = obj.optJSONArray("overlyingResourceId");
               // When "overlyingResourceId" is absent, the frames stay null rather than becoming
               // an empty array.
               short[] animFrames = null;
               if (areaIds != null) {
                  animFrames = new short[areaIds.length()];
                  for (int ii = 0; ii < animFrames.length; ii++) {
                     animFrames[ii] = (short) areaIds.optInt(ii);
                  }
               }
               entry.setIconFrames(animFrames);
               entry.setText(obj.optString("topText"));
               entry.setPriority(obj.optInt("displayPriority"));

               TextStyleData richData = parseRichText(obj);
               entry.setRichText(richData);

               secondaryItems.add(entry);
               category.setSecondaryItems(secondaryItems);
            }
         }
      }
      return categories;
   }

   @Override
   public void decode(short op, byte[] data) {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      try {
         switch (op) {
            /**
             * 收到活动消息
             */
            case 0:
               // Parsing finishes before the cache is read, so a malformed document throws here
               // and leaves the popup list untouched.
               List activities = parseCategories(dis);
               List currActivities = activityCache.getPopupList();
               // With an existing cache, incoming items are merged into it one at a time; with
               // none, the parsed list becomes the cache as it is.
               if (currActivities != null) {
                  if (activities.size() > 0) {
                     for (int k = 0; k < activities.size(); k++) {
                        TeamInfo2 category = (TeamInfo2) activities.get(k);
                        if (category.getType() == 0) {
                           List events = category.getPrimaryItems();
                           if ((events != null) && (events.size() != 0)) {
                              for (int i = 0; i < events.size(); i++) {
                                 // The whole incoming category is passed so that updateEntry can
                                 // add it to the cache when no cached category of its type exists.
                                 updateEntry(category, currActivities,
                                       ((ActivityInfo) events.get(i))
                                             .getActivityId(),
                                       (ActivityInfo) events.get(i), null);
                              }
                           }
                        }

                        if (category.getType() == 1) {
                           List entries = category.getSecondaryItems();
                           if ((entries != null) && (entries.size() != 0)) {
                              for (int i = 0; i < entries.size(); i++) {
                                 updateEntry(category, currActivities,
                                       ((ActivityEntry2) entries.get(i))
                                             .getActivityId(), null,
                                       (ActivityEntry2) entries.get(i));
                              }
                           }
                        }

                     }

                  }
                  // The cached list is sorted in place even when the message had no categories.
                  List orderedList = sortCategories(currActivities);
                  activityCache.setPopupList(orderedList);

                  LotteryDialog view = activityCache.getPopupDialog();
                  // Only a dialog that is currently shown is refreshed here.
                  if ((view != null) && (view.isShown())) {
                     view.setCategories(orderedList);
                  }
               } else {
                  List orderedList = sortCategories(activities);
                  activityCache.setPopupList(orderedList);
               }
               break;
            /**
             * 删除主界面消息
             */
            case 1:
               // Reads a 4-byte id and removes every item carrying it from the type 0 and type 1
               // categories; categories of other types are left alone.
               int activityId = dis.readInt();
               List currentActivityList = activityCache.getPopupList();
               if (currentActivityList != null) {
                  for (int a = 0; a < currentActivityList.size(); a++) {
                     byte type = ((TeamInfo2) currentActivityList.get(a))
                           .getType();
                     if (type == 0) {
                        List allEvents = ((TeamInfo2) currentActivityList
                              .get(a)).getPrimaryItems();
                        if (allEvents != null) {
                           for (int k = 0; k < allEvents.size(); k++) {
                              int eventId = ((ActivityInfo) allEvents.get(k))
                                    .getActivityId();
                              if (eventId == activityId) {
                                 allEvents.remove(k);
                                 // Steps back so the element shifted into index k is also checked.
                                 // For ids [3, 3, 4] and id 3: removing at 0 gives [3, 4], k
                                 // returns to 0, the second 3 is removed and [4] remains.
                                 k--;
                              }
                           }
                        }
                     } else if (type == 1) {
                        List allEntries = ((TeamInfo2) currentActivityList
                              .get(a)).getSecondaryItems();
                        if (allEntries != null) {
                           for (int k = 0; k < allEntries.size(); k++) {
                              int entryId = ((ActivityEntry2) allEntries.get(k))
                                    .getActivityId();
                              if (entryId == activityId) {
                                 allEntries.remove(k);
                                 k--;
                              }
                           }
                        }
                     }
                  }

                  // The same mutated list object is stored back before the shown dialog is
                  // refreshed.
                  activityCache.setPopupList(currentActivityList);

                  LotteryDialog view = activityCache.getPopupDialog();
                  if ((view != null) && (view.isShown())) {
                     view.setCategories(currentActivityList);
                  }
               }
               break;
            case 2:
               // Reads a 2-byte value that is passed to the scene as its popup style.
               short pushId = dis.readShort();
               activityCache.setPopupStyle(pushId);
               break;
            /**
             * 显示指引
             */
            case 3:
               activityCache.setGuideEnabled(true);
               break;
            default:
               break;
         }
      } catch (Exception e) {
         Logger.log("--- ActivityMainPushListener  decode()...解码异常" + e.toString());
      } finally {
         // Both streams are closed on every path, and a failure while closing is only printed.
         if (dis != null) {
            try {
               dis.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         if (bais != null) {
            try {
               bais.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public byte[] encode(short op) {
      return null;
   }

}
