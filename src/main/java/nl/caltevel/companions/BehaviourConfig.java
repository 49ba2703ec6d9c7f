/*
 * Declares the "behaviour" section of a Forge config; define must run on the builder before any
 * field is read, as each stays null until then.
 */
package nl.caltevel.companions;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BehaviourConfig {
    public static ForgeConfigSpec.IntValue TASK_SECONDS;
    public static ForgeConfigSpec.IntValue ABILITY_SECONDS;
    public static ForgeConfigSpec.IntValue GREETING_SECONDS;
    public static ForgeConfigSpec.IntValue ABILITY_MUTATION;
    public static ForgeConfigSpec.BooleanValue PERSONALITY;

    public static void define(ForgeConfigSpec.Builder b) {
        b.push("behaviour");
        PERSONALITY = b.define("personalityAnimationsAndGreetings", true);
        // Arguments are default, minimum and maximum; the training timeout defaults to 90 seconds
        // and is held within 15 to 300.
        TASK_SECONDS = b.defineInRange("worldTrainingTimeoutSeconds", 90, 15, 300);
        ABILITY_SECONDS = b.defineInRange("specialAbilityCooldownSeconds", 25, 5, 300);
        GREETING_SECONDS = b.defineInRange("greetingCooldownSeconds", 120, 30, 3600);
        ABILITY_MUTATION = b.comment("Chance that offspring develop another talent from their ancestral species instead of inheriting either parent talent.")
                .defineInRange("inheritedTalentMutationPercent", 10, 0, 100);
        b.pop();
    }

}
