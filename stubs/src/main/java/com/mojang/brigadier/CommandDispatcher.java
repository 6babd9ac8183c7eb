// Stand-in for Brigadier's CommandDispatcher: walks the registered tree word by word and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S>> children = roots;
        ArgumentBuilder<S> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // This stub splits words on spaces and commits to the first visible child that accepts
        // each word. Brigadier instead parses with a reader and weighs every matching branch,
        // literals first.
        for (String word : input.trim().split(" +")) {
            node = null;
            for (ArgumentBuilder<S> child : children) {
                // A node whose requirement fails is invisible to the source, as in Brigadier.
                if (child.getRequirement().test(source) && child.accepts(word, arguments)) {
                    node = child;
                    break;
                }
            }
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
