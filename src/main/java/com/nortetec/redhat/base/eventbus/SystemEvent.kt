package com.nortetec.redhat.base.eventbus

/**
 * App-wide notices. 4, 5, 27: unread messages may have changed; 33: the to-do whose todolistid is
 * data has been done; 45: add the comment in the Task given as data; 47: a to-do left the list;
 * 51: user or project info changed.
 */
class SystemEvent(val type: Int, val data: Any? = null)
