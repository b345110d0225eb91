/*
 * Defines player command and event codes with fixed integer values, and converts an integer back
 * to its constant through getObjectByValue.
 */
package com.norvabex.player.nativemediaplayer;

public enum SystemPlayerCmd {
	 SYS_Cmd_Unknown(0) ,
	 SYS_Cmd_ReadyToStart (1),
	 SYS_Cmd_Started(2),
	 SYS_Cmd_Paused(3),
	 SYS_Cmd_Resumed(4),
	 SYS_Cmd_Seeked(5),
	 SYS_Cmd_PlayEnd(6),
	 SYS_Cmd_Stopped	(7),
	 SYS_Cmd_BufferingBegin(8),
	 SYS_Cmd_BufferingEnd(9),
	 SYS_Cmd_BufferingCompleted(10),
	 SYS_Cmd_OnError(11);
	 
	 private final int value;
     public int getValue(){
         return value;
     }
     SystemPlayerCmd(int value){
         this.value=value;
     }
     
     /**
      * Any value outside 0 to 11 maps to SYS_Cmd_Unknown. For example, 5 returns SYS_Cmd_Seeked,
      * while 12 or -1 return SYS_Cmd_Unknown. A new constant needs both a constructor value and a
      * case here, or it will decode as Unknown.
      */
     public static SystemPlayerCmd getObjectByValue(int value){
         switch(value){
         case 0: 
             return SystemPlayerCmd.SYS_Cmd_Unknown;
         case 1:
             return	SystemPlayerCmd.SYS_Cmd_ReadyToStart;
         case 2:
        	 return SystemPlayerCmd.SYS_Cmd_Started;
         case 3:
        	 return SystemPlayerCmd.SYS_Cmd_Paused;
         case 4:
        	 return SystemPlayerCmd.SYS_Cmd_Resumed;
         case 5:
        	 return SystemPlayerCmd.SYS_Cmd_Seeked;
         case 6: 
        	 return SystemPlayerCmd.SYS_Cmd_PlayEnd;
         case 7:
        	 return SystemPlayerCmd.SYS_Cmd_Stopped;
         case 8:
        	 return SystemPlayerCmd.SYS_Cmd_BufferingBegin;
         case 9:
        	 return SystemPlayerCmd.SYS_Cmd_BufferingEnd;
         case 10:
        	 return SystemPlayerCmd.SYS_Cmd_BufferingCompleted;
         case 11:
        	 return SystemPlayerCmd.SYS_Cmd_OnError;
            default:
            	return SystemPlayerCmd.SYS_Cmd_Unknown;
         }
     }
}
