/*
 * Ends the tap cooldown of its DebouncedClickListener by clearing the flag, which lets the next
 * tap through.
 */
package com.bridatix.aetemplate.adapter;

class CooldownResetTask implements Runnable {
    final DebouncedClickListener owner;
    CooldownResetTask(DebouncedClickListener owner) { this.owner = owner; }
    @Override public void run() { owner.inCooldown = false; }
}
