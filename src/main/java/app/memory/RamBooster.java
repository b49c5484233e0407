/*
 * Frees memory through AppLinks.boostRam, reading AppLinks.availableRam before and after the boost
 * with the activity passed to the constructor.
 */
package app.memory;

import app.links.AppLinks;

import androidx.appcompat.app.AppCompatActivity;

public class RamBooster {

    public AppCompatActivity context;
    public RamBooster(AppCompatActivity context) {
        this.context = context;
    }

    public void clearRam() {
        try {
            // Any Throwable from these calls is caught and dropped, so clearRam always returns
            // normally and the caller never learns whether the boost ran.
            int before = (int) AppLinks.availableRam(context);
            // The messages are built but never written anywhere.
            new StringBuilder().append("clearRAM: free memory ram before boost = ").append(before);
            AppLinks.boostRam(context);
            int after = (int) AppLinks.availableRam(context);
            new StringBuilder().append("clearRAM: free memory ram after boost = ").append(after);
        } catch (Throwable ignored) {
        }
    }
}
