/*
 * The two chat kinds a ChatItem can report: individual or group.
 */
package com.cybetor.models.chat;

public enum ChatType
{
	INDIVIDUAL,
	GROUP
}
