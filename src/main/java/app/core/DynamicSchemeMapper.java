package app.core;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Maps a DynamicScheme to one color role chosen by the int given at construction.
 */
public final class DynamicSchemeMapper implements Function
{
    public final int which;
    public final MaterialDynamicColors colors;

    public DynamicSchemeMapper(final MaterialDynamicColors colors, final int which) {
        this.which = which;
        this.colors = colors;
    }
    
    @Override
    public final Object apply(final Object o) {
        // Each value from 0 to 28 picks its own color accessor; any other value, negative ones
        // included, falls to the default branch.
        switch (this.which) {
            default: {
                // The argument must be a DynamicScheme or the cast throws ClassCastException.
                return MaterialDynamicColors.J(this.colors, (DynamicScheme)o);
            }
            case 28: {
                return MaterialDynamicColors.e1(this.colors, (DynamicScheme)o);
            }
            case 27: {
                return MaterialDynamicColors.x(this.colors, (DynamicScheme)o);
            }
            case 26: {
                return MaterialDynamicColors.f0(this.colors, (DynamicScheme)o);
            }
            case 25: {
                return MaterialDynamicColors.S1(this.colors, (DynamicScheme)o);
            }
            case 24: {
                return MaterialDynamicColors.u(this.colors, (DynamicScheme)o);
            }
            case 23: {
                return MaterialDynamicColors.Q(this.colors, (DynamicScheme)o);
            }
            case 22: {
                return MaterialDynamicColors.E1(this.colors, (DynamicScheme)o);
            }
            case 21: {
                return MaterialDynamicColors.Z0(this.colors, (DynamicScheme)o);
            }
            case 20: {
                return MaterialDynamicColors.o(this.colors, (DynamicScheme)o);
            }
            case 19: {
                return MaterialDynamicColors.S(this.colors, (DynamicScheme)o);
            }
            case 18: {
                return MaterialDynamicColors.z1(this.colors, (DynamicScheme)o);
            }
            case 17: {
                return MaterialDynamicColors.y(this.colors, (DynamicScheme)o);
            }
            case 16: {
                return MaterialDynamicColors.H0(this.colors, (DynamicScheme)o);
            }
            case 15: {
                return MaterialDynamicColors.m1(this.colors, (DynamicScheme)o);
            }
            case 14: {
                return MaterialDynamicColors.X1(this.colors, (DynamicScheme)o);
            }
            case 13: {
                return MaterialDynamicColors.o0(this.colors, (DynamicScheme)o);
            }
            case 12: {
                return MaterialDynamicColors.B(this.colors, (DynamicScheme)o);
            }
            case 11: {
                return MaterialDynamicColors.D(this.colors, (DynamicScheme)o);
            }
            case 10: {
                return MaterialDynamicColors.V0(this.colors, (DynamicScheme)o);
            }
            case 9: {
                return MaterialDynamicColors.B0(this.colors, (DynamicScheme)o);
            }
            case 8: {
                return MaterialDynamicColors.K1(this.colors, (DynamicScheme)o);
            }
            case 7: {
                return MaterialDynamicColors.m(this.colors, (DynamicScheme)o);
            }
            case 6: {
                return MaterialDynamicColors.i0(this.colors, (DynamicScheme)o);
            }
            case 5: {
                return MaterialDynamicColors.g1(this.colors, (DynamicScheme)o);
            }
            case 4: {
                return MaterialDynamicColors.L1(this.colors, (DynamicScheme)o);
            }
            case 3: {
                return MaterialDynamicColors.Q1(this.colors, (DynamicScheme)o);
            }
            case 2: {
                return MaterialDynamicColors.A1(this.colors, (DynamicScheme)o);
            }
            case 1: {
                return MaterialDynamicColors.C(this.colors, (DynamicScheme)o);
            }
            case 0: {
                return MaterialDynamicColors.Z1(this.colors, (DynamicScheme)o);
            }
        }
    }
}
