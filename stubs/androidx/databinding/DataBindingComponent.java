/* Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler
   generates for each app (the served databinding-runtime only refers to it): the app declares no
   binding adapters, so it is an empty interface. */
package androidx.databinding;

public interface DataBindingComponent {
}
