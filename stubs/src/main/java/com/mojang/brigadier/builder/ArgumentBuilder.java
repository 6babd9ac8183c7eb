// Stand-in for Brigadier's argument builders: a literal word or a named argument, with children, a requirement and a command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    /**
     * In this stub the builder itself matches words, and an argument's parse error escapes at once
     * instead of letting a sibling try, unlike Brigadier, where nodes built from builders match.
     */
    public boolean accepts(String word, Map<String, Object> parsed) throws CommandSyntaxException {
        if (type == null) {
            return name.equals(word);
        }
        parsed.put(name, type.parse(word));
        return true;
    }

    public List<ArgumentBuilder<S>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }
}
