/*
 * Declares no fields, so this class gives no attribute resource an ID.
 */
package com.zalrovik.game.football.appchina;

public final class R$attr {
}
