/*
 * Caps for a tree scan, the most logs and the most world reads, both positive; DEFAULT allows 512
 * logs and 16,384 reads.
 */
package dev.dorvivel.core;

public record TreeLimits(int logs, int reads) {
    public static final TreeLimits DEFAULT = new TreeLimits(512, 16_384);

    public TreeLimits {
        if (Math.min(logs, reads) < 1) {
            throw new IllegalArgumentException("Tree limits must all be positive");
        }
    }
}
