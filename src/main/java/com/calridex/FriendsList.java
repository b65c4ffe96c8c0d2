/*
 * Lets list entries report whether they are section headers.
 */
package com.calridex;

public interface FriendsList  {

public  boolean isSection();

}
