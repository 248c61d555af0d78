/*
 * Builds and reads binary packets for the scene registered as 10 and for a friend-selection
 * dialog. The constructor binds that scene. Each encode reads the scene's pending action, selected
 * id, pending card id and pending flag to build the payload for message 6, 3 or 7, while message 5
 * sends only the mode set through setMode. Decoding message 6 reads a list of slot entries and,
 * depending on resultCode, gives it to the scene, switches scene, or opens a new friend dialog.
 * Message 3 then updates that dialog, so it relies on an earlier message 6 with result code 2.
 * Message 7 either updates slot levels or replaces one slot and returns to the previous scene.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameProtocol extends BasePacketHandler {
   private byte mode;
   private HeroSummonPage roomState;
   private FriendSelectDialog battle;

   public GameProtocol(byte type) {
      super(type);
      this.roomState = (HeroSummonPage)SceneManager.getInstance().getScene((byte)10);
   }

   /**
    * Reads one entry: status, role and team bytes, then a body that depends on status. Status 2
    * carries a full hero record, which is decoded into a temporary hero, copied into the entry and
    * released. Status 0 carries a short string. Any other status has no body, so each layout must
    * match the stream exactly or every later entry is misread.
    */
   private BallHeroInfo readEntry(DataInputStream stream) throws IOException {
      BallHeroInfo info = new BallHeroInfo();
      byte status = stream.readByte();
      info.setStatus(status);
      info.setRole(stream.readByte());
      info.setTeam(stream.readByte());
      BallHero hero;
      if(status == 2) {
         info.setSelected(stream.readByte() == 1);
         info.setSeatId(stream.readInt());
         hero = new BallHero();
         BallHeroInfoDecoder decoder = new BallHeroInfoDecoder(hero);
         // The float and two ints that follow belong to this entry, so they must be read after the
         // hero data, in this order.
         decoder.decodeMode(stream, (byte)0);
         decoder.release();
         hero.setQianLiValue(stream.readFloat());
         info.setScore(stream.readInt());
         info.setRank(stream.readInt());
         info.setName(hero.getName());
         // The hero's quality index is narrowed to a byte and stored as the level.
         info.setLevel((byte)hero.getIndexForQuality());
         info.setAvatar(hero.getAvatarParts());
         hero.release();
      } else if(status == 0) {
         info.setExtra(GameUtils.readShortString(stream));
      }

      return info;
   }

   @Override
   public void reset() {
      // Only the scene reference is dropped; battle and mode keep their values.
      this.roomState = null;
   }

   public void setMode(byte mode) {
      this.mode = mode;
   }

   @Override
   public void decode(short type, byte[] data) {
      ByteArrayInputStream input = new ByteArrayInputStream(data);
      DataInputStream stream = new DataInputStream(input);

      try {
         byte value;
         
         // Types not listed here read nothing and change nothing.
         switch(type) {
         case 3:
             value = stream.readByte();
             String message = GameUtils.readShortString(stream);
             if(message != null && !message.equals("")) {
                MessageDialog.createMessage(message);
             }
             // A zero result is followed by a count and, for each friend, four bytes (slot, kind,
             // state, flag); each friend updates the dialog created by an earlier message 6 with
             // result code 2.
             if(value ==(byte)0) {
            	 byte friendCount = stream.readByte();
            	 for(byte i = 0; i < friendCount; ++i) {
            		 byte friendSlot = stream.readByte();
            		 byte friendKind = stream.readByte();
            		 byte friendState = stream.readByte();
            		 boolean friendFlag = stream.readByte() == 1;
            		 this.battle.updateFriend(friendSlot, friendKind, friendState, friendFlag);
            	 }
            	 this.battle.updateConfirmButton();
            	 
             }
        
             break;
         	
          case 6:
        	  byte count = stream.readByte();
        	  ArrayList entries = new ArrayList();
        	  
         	 
          	  // value is reused as the loop counter. Both are bytes, so a count byte above 127
          	  // reads as negative and yields no entries.
          	  for(value = 0; value < count; ++value){
          		BallHeroInfo entry = this.readEntry(stream);
          		entries.add(entry);
          	  }
          	  // resultCode 1 updates the scene in place and sets its progress to 2. Code 100 loads
          	  // the list and switches to scene 10 with arguments 0 and 2. Code 2 opens a friend
          	  // dialog. Any other code reads the list and discards it.
          	  if(this.resultCode !=(byte)1) {
        			  if(this.resultCode ==(byte)100) {
        				  this.roomState.setAvatarDataList(entries);
        				  SceneManager.getInstance().switchSceneWithArg((byte)10, (byte)0, (byte)2);
        			  }else if(this.resultCode ==(byte)2) {
        				  // Each code-2 message replaces the previous dialog reference, and
        				  // message 3 updates only the latest one.
        				  this.battle = new FriendSelectDialog();
        				  this.battle.setTarget(this.roomState.getTitle(), this.roomState.getSelectedId());
        				  this.battle.setFriends(entries);
        				  this.battle.show();
        			  }
        		  }else {
        			  this.roomState.setAvatarDataList(entries);
        			  this.roomState.setProgress((byte)2);
        		  }
          	  break;
          case 7:
        	  byte result = stream.readByte();
          
        	  String notice = GameUtils.readShortString(stream);
        	  if(notice != null && !notice.equals("")) {
        		  MessageDialog.createMessage(notice);	  
        	  }
        	  // Only a zero result is followed by a sub-type byte after the notice.
        	  if(result == (byte)0) {
        		  switch(stream.readByte()) {
        		  // Sub-types 1 and 2 share the same body: a count, then that many (slot, level)
        		  // byte pairs.
        		  case 1:
        		  case 2:
        			  value = stream.readByte();
        			  // count is no longer needed here and is reused as the inner counter.
        			  for(count = 0; count < value; ++count) {
        				  byte slot = stream.readByte();
    					  byte level = stream.readByte();
    					  this.roomState.setSlotStatus(slot, level);
        			  }
        			  break;
        		  case 0:
        			  // Sub-type 0 carries one full entry, written into the slot named by the
        			  // scene's pending flag, the same flag that encode sends for messages 3 and
        			  // 7.
        			  BallHeroInfo entry = this.readEntry(stream);
        			  this.roomState.replaceSlotData(this.roomState.getPendingFlag(), entry);
        			  SceneManager.getInstance().returnToLastScene();
        			  break;
        		  default:
        			  break;
        		  }
        		  
        	  }
          	  break;
          
         }
      } catch (Exception e) {
         // Any read error, including a packet that is too short, is logged and the rest of the
         // packet is skipped; updates already applied to the scene or dialog remain.
         Logger.log("" + e.toString());
      } finally {
         // Both streams are closed whatever the outcome; close errors are only printed.
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

         if(input != null) {
            try {
               input.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

      }
   }

   @Override
   public byte[] encode(short type) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      DataOutputStream stream = new DataOutputStream(output);
      byte[] bytes;
      switch(type) {
     
      case 5:
	      try{
	          // The message 5 payload is the single mode byte, which is 0 until setMode is called.
	          stream.writeByte(this.mode);
	          bytes = output.toByteArray();
	          return bytes;
	      } catch (Exception e) {
	          Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
	       } finally {
	          if(stream != null) {
	             try {
	                stream.close();
	             } catch (IOException closeError) {
	                closeError.printStackTrace();
	             }
	          }

	          if(output != null) {
	             try {
	                output.close();
	             } catch (IOException closeError) {
	                closeError.printStackTrace();
	             }
	          }

	       }

	       return null;
	   case 6:
		   try{
			   // Message 6 is the action byte followed by the selected id, 5 bytes in all.
			   stream.writeByte(this.roomState.getPendingAction());
			   stream.writeInt(this.roomState.getSelectedId());
			   bytes = output.toByteArray();
			   return bytes;
		   }catch(Exception e) {
			   Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		   }finally{
		   	   if(stream != null) {
		   		   try {
		   			   stream.close();
		   		   } catch (IOException closeError) {
		   			   closeError.printStackTrace();
		   		   }
		   	   }

		       if(output != null) {
		          try {
		          	  output.close();
		          	  } catch (IOException closeError) {
		          		  closeError.printStackTrace();
		          	  	}
		       }

		   }

		   return null;
       case 3:
    	   try{
    		   byte action = this.roomState.getPendingAction();
    		   stream.writeByte(action);
    		   stream.writeInt(this.roomState.getSelectedId());
    		   // Action 0 adds the card id and flag, giving 1+4+4+1 = 10 bytes; any other action
    		   // sends 5 bytes.
    		   if(action == (byte)0) {
    			   stream.writeInt(this.roomState.getPendingCardId());
    			   stream.writeByte(this.roomState.getPendingFlag());
    		   }
    		   bytes = output.toByteArray();
    		   return bytes;
    	   }catch(Exception e) {
			   Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		   }finally{
		   	   if(stream != null) {
		   		   try {
		   			   stream.close();
		   		   } catch (IOException closeError) {
		   			   closeError.printStackTrace();
		   		   }
		   	   }

		       if(output != null) {
		          try {
		          	  output.close();
		          	  } catch (IOException closeError) {
		          		  closeError.printStackTrace();
		          	  	}
		       }

		   }

		   return null;
    	   
       case 7:	
    	   try{
    		   byte action = this.roomState.getPendingAction();
    		   stream.writeByte(action);
    		   // Action 2 sends the single action byte; every other action adds the card id and
    		   // flag, giving 6 bytes.
    		   if (action != (byte)2) {
    			   stream.writeInt(this.roomState.getPendingCardId());
                   stream.writeByte(this.roomState.getPendingFlag());
    		   }
    		   bytes = output.toByteArray();
    		   return bytes;
    	   }catch(Exception e) {
			   Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		   }finally{
		   	   if(stream != null) {
		   		   try {
		   			   stream.close();
		   		   } catch (IOException closeError) {
		   			   closeError.printStackTrace();
		   		   }
		   	   }

		       if(output != null) {
		          try {
		          	  output.close();
		          	  } catch (IOException closeError) {
		          		  closeError.printStackTrace();
		          	  	}
		       }
		   }

		   return null;
      default:
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

         if(output != null) {
            try {
               output.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

         return null;
      }

    
   }
}
