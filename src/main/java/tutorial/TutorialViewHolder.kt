package tutorial

import androidx.recyclerview.widget.RecyclerView
import databinding.TutorialItemBinding

/** Holder of one tutorial page. */
internal class TutorialViewHolder(val binding: TutorialItemBinding) : RecyclerView.ViewHolder(binding.root)
