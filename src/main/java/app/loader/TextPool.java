/*
 * Holds twenty fixed sample nicknames for other code to draw from.
 */
package app.loader;

import java.util.Arrays;
import java.util.List;

/**
 * Sample nicknames for the Random button.
 */
public class TextPool {
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public List<String> names = Arrays.asList("ShadowHunter", "NightWolf", "SilentKiller", "IronFist",
            "GhostRider", "DarkKnight", "BlackPanther", "StormBreaker", "FireStorm", "SniperKing",
            "RapidFire", "WildTiger", "CyberNinja", "ThunderBolt", "LoneRanger", "DeadShot",
            "BloodHawk", "FrostBite", "VenomStrike", "RedDragon");
}
