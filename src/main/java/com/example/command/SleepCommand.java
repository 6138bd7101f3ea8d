/*
 * Builds the "sleep" command tree on a Brigadier dispatcher and maps each subcommand to a private
 * handler that reads or changes shared state. Configuration handlers fetch the
 * OnePlayerSleepConfig singleton, call one setter, then saveConfig, and reply to the command
 * source. The cooldown handlers do the same with the SleepManager singleton. Every handler but
 * showHelp wraps its work in a try block, so an exception is logged and sent back to the sender as
 * a reply instead of escaping into the dispatcher. Handlers return 1 on success and 0 on failure,
 * which Brigadier passes back as the command's result; register must run before any handler can be
 * reached.
 */
package com.example.command;

import com.example.OnePlayerSleep;
import com.example.OnePlayerSleepConfig;
import com.example.SleepManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Holds no fields; every call goes through the static register method and the static handlers it
 * wires up. Each handler looks up its singleton again on every run, so nothing from an earlier run
 * is kept here.
 */
public class SleepCommand {
    
    /**
     * Registers one root node "sleep" whose requires check guards every child beneath it, since
     * Brigadier refuses a whole subtree when the requirement on its root fails.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Typing "sleep" alone reaches the executes attached last on the root and prints help.
        // Every other full path ends in the executes of its deepest node, so "sleep cooldown
        // status" runs showCooldownStatus. Paths that stop at an inner node such as "sleep
        // messages" have no executes, so Brigadier fails the command without running a handler.
        // The integer bounds of 1 to 100 are enforced while parsing, so 0 or 150 is rejected
        // before setPercentage runs. The argument name "percentage" must match the key
        // setPercentage reads back.
        dispatcher.register(
            class_2170.method_9247("sleep")
                .requires(source -> source.method_9259(2)) // Requires operator level 2
                .then(class_2170.method_9247("percentage")
                    .then(class_2170.method_9244("percentage", IntegerArgumentType.integer(1, 100))
                        .executes(SleepCommand::setPercentage)))
                .then(class_2170.method_9247("enable")
                    .executes(SleepCommand::enableMod))
                .then(class_2170.method_9247("disable")
                    .executes(SleepCommand::disableMod))
                .then(class_2170.method_9247("messages")
                    .then(class_2170.method_9247("on")
                        .executes(SleepCommand::enableMessages))
                    .then(class_2170.method_9247("off")
                        .executes(SleepCommand::disableMessages)))
                .then(class_2170.method_9247("nether")
                    .then(class_2170.method_9247("on")
                        .executes(SleepCommand::enableNetherSleep))
                    .then(class_2170.method_9247("off")
                        .executes(SleepCommand::disableNetherSleep)))
                .then(class_2170.method_9247("end")
                    .then(class_2170.method_9247("on")
                        .executes(SleepCommand::enableEndSleep))
                    .then(class_2170.method_9247("off")
                        .executes(SleepCommand::disableEndSleep)))
                .then(class_2170.method_9247("reload")
                    .executes(SleepCommand::reloadConfig))
                .then(class_2170.method_9247("cooldown")
                    .then(class_2170.method_9247("clear")
                        .executes(SleepCommand::clearAllCooldowns))
                    .then(class_2170.method_9247("status")
                        .executes(SleepCommand::showCooldownStatus)))
                .then(class_2170.method_9247("info")
                    .executes(SleepCommand::showInfo))
                .executes(SleepCommand::showHelp)
        );
    }
    
    /**
     * Sets the sleep threshold from the parsed argument, saves it, confirms to the sender and logs
     * who made the change. For "sleep percentage 50" the argument parses to 50, the config
     * receives 50, and the sender sees the confirmation ending in "50%".
     */
    private static int setPercentage(CommandContext<class_2168> context) {
        try {
            int percentage = IntegerArgumentType.getInteger(context, "percentage");
            
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            // Only this handler checks for a missing config instance. In the others a null
            // instance throws on the first call and lands in their catch block. Here the sender
            // gets a fixed message instead of exception text.
            if (config == null) {
                OnePlayerSleep.LOGGER.error("Failed to get configuration instance");
                context.getSource().method_45068(
                    class_2561.method_43470("§cError: Could not access configuration").method_27692(class_124.field_1061)
                );
                return 0;
            }
            
            // The setter runs before saveConfig, so if saving throws, the in-memory value has
            // already changed while the sender is told the command failed and 0 is returned.
            config.setSleepPercentage(percentage);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aSleep percentage set to " + percentage + "%").method_27692(class_124.field_1060)
            );
            
            // The {} placeholders are filled in order: first the percentage, then the result of
            // method_9214 on the source, which names the actor in the log line.
            OnePlayerSleep.LOGGER.info("Sleep percentage set to {}% by {}", percentage, 
                context.getSource().method_9214());
            
            // Returning 1 marks success to the dispatcher; both failure paths above and below
            // return 0.
            return 1;
        } catch (Exception e) {
            // Catching Exception covers failures from the argument lookup, the setter and
            // saveConfig alike. The exception message is appended to the reply as it is.
            OnePlayerSleep.LOGGER.error("Error setting sleep percentage", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError setting sleep percentage: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Turns the master switch on through setEnableMod(true) and saves it. Like disableMod, it logs
     * the actor, which the message, Nether and End toggles do not.
     */
    private static int enableMod(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            // getInstance is not checked for null here; a null would throw on this call and be
            // handled by the catch block below.
            config.setEnableMod(true);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aOne PlayerSleep mod enabled").method_27692(class_124.field_1060)
            );
            
            OnePlayerSleep.LOGGER.info("One PlayerSleep mod enabled by {}", 
                context.getSource().method_9214());
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error enabling mod", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError enabling mod: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Mirror of enableMod with false. The reply uses the same prefix code and style field as the
     * error replies, yet the method still returns 1.
     */
    private static int disableMod(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setEnableMod(false);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§cOne PlayerSleep mod disabled").method_27692(class_124.field_1061)
            );
            
            OnePlayerSleep.LOGGER.info("One PlayerSleep mod disabled by {}", 
                context.getSource().method_9214());
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error disabling mod", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError disabling mod: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Enables sleep messages with the same set-then-save order as the other toggles. Unlike the
     * master switch, the change is not logged, so only the sender's reply records it.
     */
    private static int enableMessages(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setShowSleepMessages(true);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aSleep messages enabled").method_27692(class_124.field_1060)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error enabling messages", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError enabling messages: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Disables sleep messages. No current value is compared first, so calling it when messages are
     * already off still saves and returns 1.
     */
    private static int disableMessages(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setShowSleepMessages(false);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§cSleep messages disabled").method_27692(class_124.field_1061)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error disabling messages", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError disabling messages: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Allows sleeping in the Nether by setting the flag to true and saving. A repeat call saves
     * the same value again and still reports success.
     */
    private static int enableNetherSleep(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setAllowSleepInNether(true);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aSleep in Nether enabled").method_27692(class_124.field_1060)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error enabling Nether sleep", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError enabling Nether sleep: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Clears the Nether sleep flag and saves. An exception from either step produces an error
     * reply and a return of 0.
     */
    private static int disableNetherSleep(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setAllowSleepInNether(false);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§cSleep in Nether disabled").method_27692(class_124.field_1061)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error disabling Nether sleep", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError disabling Nether sleep: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Sets the End sleep flag to true and saves, with the same shape as the Nether pair.
     */
    private static int enableEndSleep(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setAllowSleepInEnd(true);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aSleep in End enabled").method_27692(class_124.field_1060)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error enabling End sleep", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError enabling End sleep: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Clears the End sleep flag and saves. The reply reuses the error-style prefix and field, but
     * the return of 1 still signals success.
     */
    private static int disableEndSleep(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.setAllowSleepInEnd(false);
            config.saveConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§cSleep in End disabled").method_27692(class_124.field_1061)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error disabling End sleep", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError disabling End sleep: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Asks the config to reload instead of calling a setter and saving. Success is reported, and
     * the actor logged, only if reloadConfig returns without throwing.
     */
    private static int reloadConfig(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            config.reloadConfig();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aConfiguration reloaded successfully").method_27692(class_124.field_1060)
            );
            
            OnePlayerSleep.LOGGER.info("Configuration reloaded by {}", 
                context.getSource().method_9214());
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error reloading configuration", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError reloading configuration: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Delegates to SleepManager.clearAllCooldowns, which takes no player or world argument, so one
     * call covers every cooldown the manager holds. The actor is logged afterward.
     */
    private static int clearAllCooldowns(CommandContext<class_2168> context) {
        try {
            SleepManager sleepManager = SleepManager.getInstance();
            sleepManager.clearAllCooldowns();
            
            context.getSource().method_45068(
                class_2561.method_43470("§aAll sleep cooldowns cleared").method_27692(class_124.field_1060)
            );
            
            OnePlayerSleep.LOGGER.info("All sleep cooldowns cleared by {}", 
                context.getSource().method_9214());
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error clearing cooldowns", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError clearing cooldowns: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Prints a header and two counters from SleepManager. It only reads state and changes nothing.
     */
    private static int showCooldownStatus(CommandContext<class_2168> context) {
        try {
            SleepManager sleepManager = SleepManager.getInstance();
            class_2168 source = context.getSource();
            
            // Both counts are read before any line is sent. If either getter throws, the sender
            // gets only the error line and never a partial header.
            int activePlayerCooldowns = sleepManager.getActivePlayerCooldowns();
            int activeWorldCooldowns = sleepManager.getActiveWorldCooldowns();
            
            source.method_45068(
                class_2561.method_43470("§6=== Sleep Cooldown Status ===").method_27692(class_124.field_1065)
            );
            
            source.method_45068(
                class_2561.method_43470("§eActive Player Cooldowns: §f" + activePlayerCooldowns).method_27692(class_124.field_1054)
            );
            
            source.method_45068(
                class_2561.method_43470("§eActive World Cooldowns: §f" + activeWorldCooldowns).method_27692(class_124.field_1054)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error showing cooldown status", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError showing cooldown status: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Lists five settings from the config singleton, each getter's value appended to a label.
     * Boolean values print as true or false through string concatenation.
     */
    private static int showInfo(CommandContext<class_2168> context) {
        try {
            OnePlayerSleepConfig config = OnePlayerSleepConfig.getInstance();
            class_2168 source = context.getSource();
            
            // The header goes out before any getter is called. A null instance or a failing getter
            // therefore leaves the header and any earlier lines already sent, followed by the
            // error line.
            source.method_45068(
                class_2561.method_43470("§6=== One PlayerSleep Configuration ===").method_27692(class_124.field_1065)
            );
            
            source.method_45068(
                class_2561.method_43470("§eMod Enabled: §f" + config.isEnableMod()).method_27692(class_124.field_1054)
            );
            
            // The percentage is shown with a "%" suffix, so a stored 50 prints as "50%".
            source.method_45068(
                class_2561.method_43470("§eSleep Percentage: §f" + config.getSleepPercentage() + "%").method_27692(class_124.field_1054)
            );
            
            source.method_45068(
                class_2561.method_43470("§eShow Messages: §f" + config.isShowSleepMessages()).method_27692(class_124.field_1054)
            );
            
            source.method_45068(
                class_2561.method_43470("§eAllow Sleep in Nether: §f" + config.isAllowSleepInNether()).method_27692(class_124.field_1054)
            );
            
            source.method_45068(
                class_2561.method_43470("§eAllow Sleep in End: §f" + config.isAllowSleepInEnd()).method_27692(class_124.field_1054)
            );
            
            return 1;
        } catch (Exception e) {
            OnePlayerSleep.LOGGER.error("Error showing info", e);
            context.getSource().method_45068(
                class_2561.method_43470("§cError showing configuration info: " + e.getMessage()).method_27692(class_124.field_1061)
            );
            return 0;
        }
    }
    
    /**
     * Runs when "sleep" is typed with no subcommand. It has no try block because it only sends
     * fixed text and reads no config or manager state.
     */
    private static int showHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        source.method_45068(
            class_2561.method_43470("§6=== One PlayerSleep Commands ===").method_27692(class_124.field_1065)
        );
        
        // These lines are fixed text, not generated from the tree in register. Adding or renaming
        // a subcommand there needs a matching edit here, and "<1-100>" must follow the argument
        // bounds.
        source.method_45068(
            class_2561.method_43470("§e/sleep percentage <1-100> §7- Set sleep percentage").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep enable §7- Enable the mod").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep disable §7- Disable the mod").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep messages on/off §7- Toggle sleep messages").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep nether on/off §7- Toggle sleep in Nether").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep end on/off §7- Toggle sleep in End").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep reload §7- Reload configuration from file").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep cooldown clear §7- Clear all sleep cooldowns").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep cooldown status §7- Show cooldown status").method_27692(class_124.field_1054)
        );
        
        source.method_45068(
            class_2561.method_43470("§e/sleep info §7- Show current configuration").method_27692(class_124.field_1054)
        );
        
        // Always returns 1, since nothing in this method reports failure.
        return 1;
    }
}
