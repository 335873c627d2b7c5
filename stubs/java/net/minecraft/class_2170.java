// Stand-in for Minecraft 1.21.1 CommandManager (class_2170): only its RegistrationEnvironment (class_5364) is used.
package net.minecraft;

public class class_2170 {
    public enum class_5364 { field_25419, field_25420, field_25421 }
}
