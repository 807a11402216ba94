/*
 * Empty class with no members or behavior.
 */
package com.valradex.aloha.framework.network;

public class RequestImpl {
}
